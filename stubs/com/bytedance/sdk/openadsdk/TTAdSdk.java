// Stand-in for the ad SDK (an ad service, not rebuilt here): just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    /** The application the SDK was initialised for; ads load only there. */
    static Context initialisedFor;

    public static void init(Context context, TTAdConfig config) {
        initialisedFor = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
