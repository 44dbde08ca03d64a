/*
 * Holds one process-wide SharedPreferences instance, opened lazily with mode 0
 * (Context.MODE_PRIVATE) under a decoded file name.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import textguard.runtime.support.codec.impl.StringDecoder;

public class PrefsProvider {

    /**
     * Volatile, so the double-checked locking below publishes a fully set reference to other
     * threads.
     */
    private volatile static SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        // Only the first caller's context is used to open the file, and later calls ignore their
        // context argument.
        if (prefs == null) {
            synchronized (PrefsProvider.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(
                            StringDecoder.decode(new byte[]{}, 33),
                            0
                    );
                }
            }
        }
        return prefs;
    }
}
