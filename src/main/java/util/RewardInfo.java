/*
 * Each getter reads one key, named by the TTRewardVideoAd constants, from the wrapped Bundle; a
 * missing key gives null for the strings and 0 for the numbers.
 */
package util;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reads the extraInfo Bundle that comes with onRewardArrived.
 */
public class RewardInfo {

    private final Bundle extraInfo;

    public RewardInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getName() {
        return extraInfo.getString(TTRewardVideoAd.REWARD_NAME);
    }

    public int getAmount() {
        return extraInfo.getInt(TTRewardVideoAd.REWARD_AMOUNT);
    }

    public float getPercent() {
        return extraInfo.getFloat(TTRewardVideoAd.REWARD_PERCENT);
    }

    /**
     * Read together with getMsg when the reward is not valid, as in AppTest's 40001 case.
     */
    public int getCode() {
        return extraInfo.getInt(TTRewardVideoAd.ERROR_CODE);
    }

    public String getMsg() {
        return extraInfo.getString(TTRewardVideoAd.ERROR_MSG);
    }
}
