/*
 * Static entry points to the ad SDK: init builds a config that sets only an app id and has to run
 * before ads load; getAdManager asks the SDK for its manager on each call.
 */
package util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK and hands out its manager.
 */
public class AdHelper {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_APP_ID").build());
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
