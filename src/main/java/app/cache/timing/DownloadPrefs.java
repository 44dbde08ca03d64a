/*
 * Static helpers that read and write typed values in a private SharedPreferences file named on
 * each call, reached through the Application held by AdHost. AdHost must already have an
 * Application attached, or the lookup in prefs throws NullPointerException. Every write goes
 * through apply, so it shows in memory at once and reaches disk in the background.
 */
package app.cache.timing;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.splash.AdHost;

/**
 * Values kept in named shared-preferences files.
 */
public class DownloadPrefs {

    /**
     * The preferences are fetched on every call. Android keeps one instance per file name, so all
     * calls for a file share it.
     */
    private static SharedPreferences prefs(String file) {
        return AdHost.obtain().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean contains(String file, String key) {
        return prefs(file).contains(key);
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String file, String key, long defValue) {
        return prefs(file).getLong(key, defValue);
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    /** Records a finished download: the file's path under its address. */
    public static void saveCompleted(String file, String key, String path) {
        // This is putString under another name, with the address as the key and the path as the
        // value.
        putString(file, key, path);
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }
}
