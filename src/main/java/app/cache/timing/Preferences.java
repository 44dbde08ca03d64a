/*
 * Static typed get and put calls over the default SharedPreferences of the Application held in
 * AdHost, so an Application must be attached before the first call. Writes use apply. Store is an
 * object facade whose string calls go to these same statics, so values written either way are the
 * same entries.
 */
package app.cache.timing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ads.splash.AdHost;

/**
 * The app's key-value store: the application's default shared preferences.
 */
public class Preferences {

    private static SharedPreferences prefs() {
        // The Application is fetched again on each call rather than cached here.
        return PreferenceManager.getDefaultSharedPreferences(AdHost.obtain().getApplication());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The same store, for callers that read and write it as an object. */
    public static Store getMMKV() {
        // Each call returns a new Store with no state of its own; the only thing Stores share is
        // the underlying preferences.
        return new Store();
    }

    /**
     * Only string reads and writes are offered through the object form.
     */
    public static class Store {
        public String getString(String key, String defValue) {
            return Preferences.getString(key, defValue);
        }

        public void putString(String key, String value) {
            Preferences.putString(key, value);
        }
    }
}
