// Stand-in for the ad SDK (an ad service, not rebuilt here): just enough for the app's code to run.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * An ad that plays at once: its reward, then one play-again round if the controller allows it.
 */
public class TTRewardVideoAd {

    /** Keys of the extraInfo Bundle handed to onRewardArrived. */
    public static final String REWARD_NAME = "reward_name";
    public static final String REWARD_AMOUNT = "reward_amount";
    public static final String REWARD_PERCENT = "reward_percent";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int rewardPlayAgain, Callback callback);

        interface Callback {
            void onConditionReturn(Bundle bundle);
        }
    }

    private RewardAdInteractionListener interactionListener;
    private RewardAdInteractionListener playAgainListener;
    private RewardAdPlayAgainController playAgainController;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        playAgainListener = listener;
    }

    public void setRewardPlayAgainController(RewardAdPlayAgainController controller) {
        playAgainController = controller;
    }

    /** Serves no app downloads, so the listener only hears that none is running. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }

    /**
     * Plays the whole ad inside this call, ignores activity, scenes and customScenes, always pays
     * one 金币 and calls onAdClose before returning, while the SDK shows the video on its own screen
     * and reports these events later as the user watches.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScenes) {
        play(interactionListener, "金币", 1);
        if (playAgainController != null && playAgainListener != null) {
            playAgainController.getPlayAgainCondition(1, answer -> {
                if (answer.getBoolean("play_again_allow")) {
                    String amount = answer.getString("play_again_reward_amount", "").replaceAll("\\D", "");
                    play(playAgainListener, answer.getString("play_again_reward_name"),
                            amount.isEmpty() ? 0 : Integer.parseInt(amount));
                }
            });
        }
        interactionListener.onAdClose();
    }

    private static void play(RewardAdInteractionListener listener, String rewardName, int rewardAmount) {
        Bundle extraInfo = new Bundle();
        extraInfo.putString(REWARD_NAME, rewardName);
        extraInfo.putInt(REWARD_AMOUNT, rewardAmount);
        extraInfo.putFloat(REWARD_PERCENT, 1f);
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
        listener.onRewardArrived(true, 0, extraInfo);
    }
}
