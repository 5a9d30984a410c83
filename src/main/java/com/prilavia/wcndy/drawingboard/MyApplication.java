/*
 * Application subclass that exposes its instance statically as the app context and initializes ads
 * only on launches after the first, tracked by a persisted FIRST_START flag.
 */
package com.prilavia.wcndy.drawingboard;

import android.app.Application;
import android.content.Context;

import util.AdHelper;
import util.PrefsHelper;

public class MyApplication extends Application {

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 不是第一次启动时才初始化
        if (!PrefsHelper.getBoolean("FIRST_START", true)) {
            AdHelper.init(this);
        }
        // Written after the check, so the very first launch reads the default true and skips
        // AdHelper.init.
        PrefsHelper.putBoolean("FIRST_START", false);
    }

}
