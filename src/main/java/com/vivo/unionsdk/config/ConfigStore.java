/*
 * Keeps the remote config as strings in a private SharedPreferences file: reads take one key with
 * a default, and writes store a whole map through one editor.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The stored remote config: the server's key/value pairs. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_remote_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map map) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            // Keys and values become strings, so 7 is kept as "7"; a null value removes the key.
            editor.putString(String.valueOf(key), value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
