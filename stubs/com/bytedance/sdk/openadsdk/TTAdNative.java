// Stand-in for the ad SDK (an ad service, not rebuilt here): just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /** Before TTAdSdk.init reports an error; after it, loads and caches an ad at once. */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TTAdSdk.initialisedFor != context.getApplicationContext()) {
            listener.onError(-1, "TTAdSdk is not initialised");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }
}
