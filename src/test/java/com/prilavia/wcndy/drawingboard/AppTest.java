/*
 * Runs the app under Robolectric with native graphics, so drawing produces real pixels. Each test
 * starts from the launcher, moves on with click and next, which builds the activity from the
 * intent the previous one started, and reads results as board pixels, SharedPreferences values or
 * SettingActivity's log. Robolectric gives each test a fresh application, so values such as the
 * width of 5 and FIRST_START come from a new install every time.
 */
package com.prilavia.wcndy.drawingboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prilavia.wcndy.drawingboard.ui.activity.MainActivity;
import com.prilavia.wcndy.drawingboard.ui.activity.PaintImageActivity;
import com.prilavia.wcndy.drawingboard.ui.activity.PrivacyAgreementActivity;
import com.prilavia.wcndy.drawingboard.ui.activity.SettingActivity;
import com.prilavia.wcndy.drawingboard.ui.activity.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.Collectors;

import util.PrefsHelper;

/**
 * Each job from the app's start: the launcher activity that the package manager names, in
 * MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * The launcher is looked up through the package manager instead of naming MainActivity, and
     * the result is cast, so the manifest's launcher must be MainActivity or a subclass; the
     * instanceof check confirms the manifest's application class.
     */
    private static MainActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as starting activities or
        // showing dialogs, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call takes the next one; Robolectric
        // does not start the activity, so a new instance is built and set up from the intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SettingActivity openSettings() throws Exception {
        MainActivity main = start();
        click(main, R.id.setting);
        return next(main, SettingActivity.class);
    }

    /** A finger drawn across the board at height y. */
    private static void drag(View board, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The finger goes down at x = 20 and moves to x = 200, so the stroke crosses x = 100,
            // where pixel samples.
            float x = action == MotionEvent.ACTION_DOWN ? 20 : 200;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /** What the board shows at (100, y), its background included. */
    private static int pixel(View board, int y) {
        // Draws the whole view, background included, into a new bitmap, so the sample shows what
        // the user would see.
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap.getPixel(100, y);
    }

    private static String log() {
        // Joins the tagged messages with newlines, so one contains check can match several
        // consecutive log entries.
        return ShadowLog.getLogsForTag("SettingActivity").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** The start job; run alone, it saves the main screen to target/screen.png. */
    @Test
    public void start_showsTheMainScreen() throws Exception {
        View screen = start().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless and ignores the quality of 100; the test passes as long as compress
            // succeeds.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void firstStart_isRecordedAndOnlyALaterStartInitialisesTheAdSdk() throws Exception {
        // The application's onCreate ran before the test, so the first start is already recorded;
        // loading the ad now fails because the first start does not initialise the SDK.
        assertFalse(PrefsHelper.getBoolean("FIRST_START", true));
        SettingActivity settings = openSettings();
        click(settings, R.id.motivation_video);
        assertTrue(log().contains("onError"));

        // A second onCreate acts as a later start and initialises the SDK; the log keeps the
        // earlier onError, so the check looks for the load message instead.
        RuntimeEnvironment.getApplication().onCreate();
        click(settings, R.id.motivation_video);
        assertTrue(log().contains("onRewardVideoAdLoad"));
    }

    @Test
    public void board_drawsAndErases() throws Exception {
        MainActivity main = start();
        drag(main.boardView, 50);
        // A new board draws black with the stored width of 5.
        assertEquals(Color.BLACK, pixel(main.boardView, 50));

        click(main, R.id.eraser);
        assertFalse(main.pencilCheck.isChecked());
        drag(main.boardView, 50);
        // Erasing clears the black stroke and shows the board's white background.
        assertEquals(Color.WHITE, pixel(main.boardView, 50));
    }

    @Test
    public void delete_clearsTheBoard() throws Exception {
        MainActivity main = start();
        drag(main.boardView, 50);
        click(main, R.id.delete);
        // delete wipes the bitmap, so the stroke's pixel shows the background again.
        assertEquals(Color.WHITE, pixel(main.boardView, 50));
    }

    @Test
    public void checkBoxes_keepExactlyOneToolOn() throws Exception {
        MainActivity main = start();
        // Clicking the pencil while it is already on leaves it on.
        click(main, R.id.pencil);
        assertTrue(main.pencilCheck.isChecked());

        click(main, R.id.eraser);
        // The first click turns the eraser on; the second turns it off and the pencil back on, so
        // one tool is always on.
        click(main, R.id.eraser);
        assertTrue(main.pencilCheck.isChecked());
        assertFalse(main.eraserCheck.isChecked());
    }

    @Test
    public void colorPicker_setsThePenColour() throws Exception {
        MainActivity main = start();
        click(main, R.id.toner_bottle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds the GridLayout from setContentView as its only child;
        // child 3 is the red swatch.
        ViewGroup palette = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View swatch = palette.getChildAt(3);
        swatch.performClick();
        assertFalse(dialog.isShowing());

        drag(main.boardView, 50);
        // Compared with the tapped swatch's own colour, so the test does not depend on the
        // palette's order.
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), pixel(main.boardView, 50));
    }

    @Test
    public void strokeWidthPopup_setsAndStoresTheWidth() throws Exception {
        MainActivity main = start();
        click(main, R.id.stroke_width);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        SeekBar seekBar = (SeekBar) popup.getContentView();
        // A fresh install stores 5, which the popup shows as the slider's progress.
        assertEquals(5, seekBar.getProgress());

        seekBar.setProgress(20);
        assertEquals(20, PrefsHelper.getInt("seek_bar"));
        drag(main.boardView, 50);
        // A width of 20 reaches 10 pixels either side of y = 50, so y = 58 is inside the stroke.
        assertEquals(Color.BLACK, pixel(main.boardView, 58));
    }

    @Test
    public void restoreStrokeWidth_storesFiveOnAFreshInstallAndGivesAStoredWidthBack() throws Exception {
        MainActivity main = start();
        assertEquals(5, PrefsHelper.getInt("seek_bar"));
        drag(main.boardView, 50);
        // A width of 5 reaches only 2.5 pixels from y = 50, so y = 55 stays white.
        assertEquals(Color.WHITE, pixel(main.boardView, 55));

        PrefsHelper.putInt("seek_bar", 12);
        main = start();
        drag(main.boardView, 50);
        // With 12 stored the stroke covers y = 44 to 56: y = 55 is black and y = 58 is white.
        assertEquals(Color.BLACK, pixel(main.boardView, 55));
        assertEquals(Color.WHITE, pixel(main.boardView, 58));
    }

    @Test
    public void paintImage_drawsOverThePickedPicture() throws Exception {
        MainActivity main = start();
        click(main, R.id.image_package);
        PaintImageActivity paint = next(main, PaintImageActivity.class);
        // PaintImageActivity's onCreate has already asked for a picture; this is that request's
        // intent.
        Intent picker = shadowOf(paint).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = File.createTempFile("picture", ".png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked data is a file Uri to an 8 by 8 red PNG; the drawable stretches over the
        // whole board, so (100, 50) reads red.
        shadowOf(paint).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Color.RED, pixel(paint.boardView, 50));
        drag(paint.boardView, 50);
        assertEquals(Color.BLACK, pixel(paint.boardView, 50));
        click(paint, R.id.eraser);
        drag(paint.boardView, 50);
        // On a picture the eraser brings back the picture's red, not white.
        assertEquals(Color.RED, pixel(paint.boardView, 50));

        click(main, R.id.image_package);
        PaintImageActivity cancelled = next(main, PaintImageActivity.class);
        shadowOf(cancelled).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data closes the new screen.
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void settings_storeTheAdSwitchAndReturn() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.alter_title)).getText().toString());
        SwitchCompat adSwitch = settings.findViewById(R.id.ad_switch);
        // The ad switch starts on; one click turns it off, and a new SettingActivity shows it
        // still off, so the state was stored.
        assertTrue(adSwitch.isChecked());
        adSwitch.performClick();
        click(settings, R.id.button_return);
        assertTrue(settings.isFinishing());

        settings = openSettings();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.ad_switch)).isChecked());
    }

    @Test
    public void agreements_openWithTheirTitleAndPage() throws Exception {
        SettingActivity settings = openSettings();
        // Each row holds the button to click, the activity it must open, the expected title and
        // the asset page.
        Object[][] links = {
                {R.id.user_privacy, UserAgreementActivity.class, "用户协议", "user_agreement.html"},
                {R.id.privacy_agreement, PrivacyAgreementActivity.class, "隐私政策", "privacy_policy.html"}};
        for (Object[] link : links) {
            click(settings, (Integer) link[0]);
            Activity agreement = next(settings, (Class<? extends Activity>) link[1]);
            assertEquals(link[2], ((TextView) agreement.findViewById(R.id.alter_title)).getText().toString());
            WebView page = agreement.findViewById(R.id.agreement);
            assertEquals("file:///android_asset/" + link[3], shadowOf(page).getLastLoadedUrl());
            // The asset must exist and hold at least one byte to read.
            assertTrue(agreement.getAssets().open((String) link[3]).available() > 0);
            click(agreement, R.id.button_return);
            assertTrue(agreement.isFinishing());
        }
    }

    @Test
    public void rewardedVideo_logsItsRewardAndPlayAgainRound() throws Exception {
        // Calling onCreate again makes this a later start, so the SDK is initialised and the ad
        // loads.
        RuntimeEnvironment.getApplication().onCreate();
        SettingActivity settings = openSettings();
        click(settings, R.id.motivation_video);
        String log = log();
        // The ad pays a fixed reward of one 金币, and SettingActivity logs each field on its own
        // line.
        assertTrue(log.contains("奖励是否有效：true\n奖励类型：0\n奖励名称：金币\n奖励数量：1"));
        assertTrue(log.contains("普通奖励发放，name:金币\namount:1"));
        // This line shows that SettingActivity allowed the play-again round and that the round
        // paid out.
        assertTrue(log.contains("第 1 次再看 rewardPlayAgain show"));
        assertTrue(log.contains("再看一个普通奖励发放，name:金币\namount:1"));
        assertNotNull(settings.rewardState);
    }

    @Test
    public void rewardedVideo_invalidRewardLogsCodeAndMessageOnly() throws Exception {
        SettingActivity settings = openSettings();
        TTRewardVideoAd.RewardAdInteractionListener[] listener = new TTRewardVideoAd.RewardAdInteractionListener[1];
        // Replaces the settings screen's adNative with one whose load returns an ad that only
        // keeps the interaction listener, so the test can report an invalid reward itself.
        settings.adNative = new TTAdNative(settings) {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener loadListener) {
                loadListener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
                        listener[0] = interactionListener;
                    }
                });
            }
        };
        click(settings, R.id.motivation_video);
        Bundle extraInfo = new Bundle();
        extraInfo.putInt(TTRewardVideoAd.ERROR_CODE, 40001);
        extraInfo.putString(TTRewardVideoAd.ERROR_MSG, "校验失败");
        // An invalid reward with code 40001: only the code and the message may be logged, and no
        // normal reward line.
        listener[0].onRewardArrived(false, 0, extraInfo);
        assertTrue(log().contains("发送奖励失败 code：40001\n msg：校验失败"));
        assertFalse(log().contains("普通奖励发放"));
    }
}
