/*
 * Texts are saved to and read from one private preferences file named for the plugin, opened
 * through the app context the ad manager holds.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.managers.GDTADManager;

/** The plugin's saved texts, in the app's private preferences. */
public class SharedPrefsHelper {
    private static SharedPreferences prefs() {
        return GDTADManager.getInstance().getAppContext().getSharedPreferences("com.qq.e.comm.plugin", Context.MODE_PRIVATE);
    }

    public static void putString2(String key, String value) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString2(String key, String defaultValue) {
        // The default comes back when the key was never saved.
        return prefs().getString(key, defaultValue);
    }
}
