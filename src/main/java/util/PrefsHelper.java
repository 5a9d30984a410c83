package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.wcndy.drawingboard.MyApplication;

/**
 * All of the app's settings, in one SharedPreferences file.
 */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("drawing_board", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
