// Stand-in for the ad SDK (an ad service, not rebuilt here): just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
