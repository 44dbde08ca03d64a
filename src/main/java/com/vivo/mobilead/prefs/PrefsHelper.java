/*
 * Lazily creates one shared wrapper around a private SharedPreferences file, opened with the
 * context ContextManager holds at first use. If no context is set at that moment, prefs stays null
 * for the life of the instance and both write methods do nothing.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ContextManager;

import protection.strings.runtime.codec.impl.StringDecoder;

public class PrefsHelper {

    private SharedPreferences prefs;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PrefsHelper instance;

    private PrefsHelper() {
        if (ContextManager.getInstance().getContext() != null) {
            prefs = ContextManager.getInstance().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 175), Context.MODE_PRIVATE);
        }
    }

    public static PrefsHelper getInstance() {

        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        // commit writes to disk synchronously on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public void clearCache() {
        if (prefs == null) {
            return;
        }
        // Writes only when the checked key holds a non-empty value, and it overwrites with an
        // empty string rather than removing the entry.
        if (!TextUtils.isEmpty(prefs.getString(StringDecoder.decode(new byte[]{}, 99), ""))) {
            prefs.edit().putString(StringDecoder.decode(new byte[]{}, 73), "").commit();
        }
    }

}
