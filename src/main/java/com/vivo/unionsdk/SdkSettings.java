/*
 * A lazily created singleton over a private preferences file that holds one timestamp.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** When the remote config was last fetched. */
public class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    public long getConfigUpdateTime() {
        // Zero comes back when no time was ever stored, since it is the default for a missing key.
        return prefs.getLong("configUpdateTime", 0L);
    }

    public void setConfigUpdateTime(long time) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putLong("configUpdateTime", time).apply();
    }
}
