/*
 * Settings screen with links to the user and privacy agreements, a switch that stores the
 * "Ad_Switch" preference, and a row that loads and plays a rewarded video ad. onCreate creates the
 * TTAdNative used by every load before bindButtons wires the row. A load delivers the ad to
 * onRewardVideoAdLoad, which stores it in rewardVideoAd and attaches play, play-again, controller
 * and download listeners. The no-argument cached callback then shows the ad and clears the field.
 * The controller and play-again listener share round numbers through pendingPlayAgain and
 * playAgainCount, and the download listener keeps the downloading flag.
 */
package com.prilavia.wcndy.drawingboard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prilavia.wcndy.drawingboard.R;

import util.AdHelper;
import util.PrefsHelper;
import util.RewardInfo;
import util.RewardState;

public class SettingActivity extends AppCompatActivity {

    /**
     * Created in onCreate from the SDK manager; loadRewardVideo calls it without a null check.
     */
    public TTAdNative adNative;

    /**
     * 激励视频广告
     */
    public TTRewardVideoAd rewardVideoAd;

    public RewardState rewardState;

    public final boolean loading;

    /**
     * 再看一次次数
     */
    public int playAgainCount;
    /**
     * 待展示的再看一次次数
     */
    public int pendingPlayAgain;

    /**
     * Becomes true on the first progress report of an app download started from the ad, and false
     * again when the SDK reports idle.
     */
    public boolean downloading;

    /**
     * The final loading field has to be assigned here; the other fields are set to their starting
     * values explicitly.
     */
    public SettingActivity() {
        loading = false;
        playAgainCount = 0;
        pendingPlayAgain = 0;
        downloading = false;
    }


    private void openUserAgreement(View view) {
        startActivity(new Intent(this, UserAgreementActivity.class));
    }

    private void openPrivacyAgreement(View view) {
        startActivity(new Intent(this, PrivacyAgreementActivity.class));
    }

    /**
     * Static because it uses no activity state; it persists each toggle under "Ad_Switch", the key
     * bindButtons reads back.
     */
    public static void onAdSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean("Ad_Switch", isChecked);
    }

    private void onReturnClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.button_return).setOnClickListener(view -> onReturnClicked(view));

        TextView alterTitle = findViewById(R.id.alter_title);
        alterTitle.setText("设置");

        TTAdManager adManager = AdHelper.getAdManager();
        AdHelper.getAdManager().requestPermissionIfNecessary(this);
        // Built from the application context; it must be assigned before bindButtons so the video
        // row never finds it null.
        adNative = adManager.createAdNative(getApplicationContext());
        bindButtons();

    }

    public final void bindButtons() {
        TextView userPrivacy = findViewById(R.id.user_privacy);
        TextView privacyAgreement = findViewById(R.id.privacy_agreement);
        TextView motivationVideo = findViewById(R.id.motivation_video);
        userPrivacy.setOnClickListener(view -> openUserAgreement(view));
        privacyAgreement.setOnClickListener(view -> openPrivacyAgreement(view));

        // Each tap issues a new load request; the ad appears only after the SDK callbacks below
        // run.
        motivationVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardVideo();
            }
        });

        SwitchCompat adSwitch = findViewById(R.id.ad_switch);
        // A value never stored reads as true, so the switch starts on.
        adSwitch.setChecked(PrefsHelper.getBoolean("Ad_Switch", true));
        adSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAdSwitchChanged(buttonView, isChecked));
    }


    /**
     * 加载激励视频广告
     */
    public final void loadRewardVideo() {

        // The slot tells the SDK which ad unit to fetch through its code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Callback order relied on here: onRewardVideoAdLoad stores the ad first, and the cached
        // callback then shows it. If the load fails, onError only logs and nothing is shown.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("SettingActivity", "Callback --> onError: " + code + ", " + message);
            }

            // Shows the stored ad with a custom scene named "scenes_test" and then nulls the
            // field. A second cached callback therefore cannot show the same ad again and shows a
            // toast instead.
            @Override
            public void onRewardVideoCached() {
                Log.e("SettingActivity", "Callback --> onRewardVideoCached");
                if (rewardVideoAd != null) {
                    rewardVideoAd.showRewardVideoAd(SettingActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    rewardVideoAd = null;
                } else {
                    Toast.makeText(SettingActivity.this, "加载内容", Toast.LENGTH_LONG).show();
                }
            }

            // This overload only logs; showing is left to the no-argument version, which reads the
            // ad from the field.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e("SettingActivity", "Callback --> onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("SettingActivity", "Callback --> onRewardVideoAdLoad");
                // Stored before the listeners are attached, so the cached callback can find it.
                rewardVideoAd = ad;
                // A fresh RewardState replaces the previous one on each load.
                rewardState = new RewardState();
                // Listener for the first viewing; its callbacks only log.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("SettingActivity", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("SettingActivity", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("SettingActivity", "Callback --> rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("SettingActivity", "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("SettingActivity", "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName, int errorCode, String errorMsg) {
                        // Joins every verification value into one log line, for example
                        // "verify:true amount:1 name:coin errorCode:0 errorMsg:".
                        StringBuilder sb = new StringBuilder();
                        sb.append("verify:").append(rewardVerify).append(" ");
                        sb.append("amount:").append(rewardAmount).append(" ");
                        sb.append("name:").append(rewardName).append(" ");
                        sb.append("errorCode:").append(errorCode).append(" ");
                        sb.append("errorMsg:").append(errorMsg);
                        Log.e("SettingActivity", "Callback --> " + sb.toString());
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // RewardInfo wraps extraInfo, and its getters supply the name, amount,
                        // percent, code and message that are logged.
                        RewardInfo rewardInfo = new RewardInfo(extraInfo);
                        Log.e("SettingActivity", "Callback --> rewardVideoAd has onRewardArrived " + "\n"
                                + "奖励是否有效：" + isRewardValid + "\n"
                                + "奖励类型：" + rewardType + "\n"
                                + "奖励名称：" + rewardInfo.getName() + "\n"
                                + "奖励数量：" + rewardInfo.getAmount() + "\n"
                                + "建议奖励百分比：" + rewardInfo.getPercent());
                        // An invalid reward is logged with its code and message and ends the
                        // handler. A valid one is logged again below only when rewardType is 0.
                        if (!isRewardValid) {
                            Log.d("SettingActivity", "发送奖励失败" + " code：" + rewardInfo.getCode() + "\n" + " msg：" + rewardInfo.getMsg());
                            return;
                        }
                        if (rewardType == 0) {
                            Log.d("SettingActivity", "普通奖励发放，name:" + rewardInfo.getName() + "\namount:" + rewardInfo.getAmount());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("SettingActivity", "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Separate listener for play-again rounds; its messages carry playAgainCount so
                // each round can be told apart in the log.
                rewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The round number stored by the controller becomes current only when the
                        // round actually shows. For example, getPlayAgainCondition(2) sets
                        // pendingPlayAgain to 2, and this onAdShow then makes later logs read 第 2
                        // 次.
                        playAgainCount = pendingPlayAgain;
                        Log.d("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain bar click");
                    }

                    // Left empty: closing a play-again round logs nothing and changes no state.
                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName, int errorCode, String errorMsg) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("rewardPlayAgain verify:").append(rewardVerify).append(" ");
                        sb.append("amount:").append(rewardAmount).append(" ");
                        sb.append("name:").append(rewardName).append(" ");
                        sb.append("errorCode:").append(errorCode).append(" ");
                        sb.append("errorMsg:").append(errorMsg);
                        Log.e("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 " + sb.toString());
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        RewardInfo rewardInfo = new RewardInfo(extraInfo);
                        Log.e("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain has onRewardArrived " + "\n"
                                + "奖励是否有效：" + isRewardValid + "\n"
                                + "奖励类型：" + rewardType + "\n"
                                + "奖励名称：" + rewardInfo.getName() + "\n"
                                + "奖励数量：" + rewardInfo.getAmount() + "\n"
                                + "建议奖励百分比：" + rewardInfo.getPercent());
                        // Same rule as the first viewing: an invalid reward logs its code and
                        // message and stops here.
                        if (!isRewardValid) {
                            Log.d("SettingActivity", "再看一个奖励发放失败" + " code：" + rewardInfo.getCode() + "\n" + " msg：" + rewardInfo.getMsg());
                            return;
                        }
                        if (rewardType == 0) {
                            Log.d("SettingActivity", "再看一个普通奖励发放，name:" + rewardInfo.getName() + "\namount:" + rewardInfo.getAmount());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("SettingActivity", "Callback --> 第 " + playAgainCount + " 次再看 rewardPlayAgain has onSkippedVideo");
                    }

                });
                // Called by the SDK with the number of the next play-again round. It always allows
                // the round and labels its reward as gold coins with that number as the count; for
                // example, 3 becomes "3个".
                rewardVideoAd.setRewardPlayAgainController(new TTRewardVideoAd.RewardAdPlayAgainController() {
                    @Override
                    public void getPlayAgainCondition(int rewardPlayAgain, TTRewardVideoAd.RewardAdPlayAgainController.Callback callback) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("play_again_allow", true);//是否允许播放再看一次
                        bundle.putString("play_again_reward_name", "金币");//再看一次奖励名称
                        bundle.putString("play_again_reward_amount", rewardPlayAgain + "个");//再看一次奖励数量
                        // Saved before onConditionReturn, so the number is already in place when
                        // control goes back to the SDK and the round's onAdShow copies it.
                        pendingPlayAgain = rewardPlayAgain;
                        callback.onConditionReturn(bundle);
                    }
                });

                // Progress reports for an app download offered by the ad, logged under the "DML"
                // tag.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle means no download is running, so the flag is cleared.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Only the first active report flips the flag; later progress reports
                        // leave it set and just log.
                        if (!downloading) {
                            downloading = true;

                        }
                    }

                    // Pausing, failing, finishing and installing only log and leave the flag as it
                    // is; only onIdle clears it.
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }

}
