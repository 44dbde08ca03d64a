/*
 * Every setting lives in one private preferences file, opened again through ContextManager's
 * context on each call, so ContextManager.init must have run first. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's saved settings, in its own preferences file. */
public class SpManager {
    private static final String PREFS_NAME = "vivo_mobilead_sdk";
    private static final String KEY_LONG_CONFIG = "long_config";
    private static final String KEY_CLICK_TYPE = "click_type";
    private static final String KEY_HIDE_DELAY = "hide_delay";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_MUID = "muid";

    private static final SpManager INSTANCE = new SpManager();

    public static SpManager getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        return ContextManager.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveLongConfig(long value) {
        getPreferences().edit().putLong(KEY_LONG_CONFIG, value).apply();
    }

    public void saveClickType(int clickType) {
        getPreferences().edit().putInt(KEY_CLICK_TYPE, clickType).apply();
    }

    public void saveHideDelay(int hideDelay) {
        getPreferences().edit().putInt(KEY_HIDE_DELAY, hideDelay).apply();
    }

    /**
     * This stays true until false is stored under "enabled", which putBoolean can do because it
     * shares the same file and keys.
     */
    public boolean isEnabled() {
        return getPreferences().getBoolean(KEY_ENABLED, true);
    }

    /**
     * An empty string comes back when no muid was ever stored.
     */
    public String getMuid() {
        return getPreferences().getString(KEY_MUID, "");
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
