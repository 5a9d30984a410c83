// Stand-in for the ad SDK (an ad service, not rebuilt here): just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Asks for no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
