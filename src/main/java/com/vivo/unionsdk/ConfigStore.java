/*
 * A lazily created, process-wide holder over one private SharedPreferences file, with a typed
 * getter and setter per stored value. Setters write through apply(), so the disk write happens in
 * the background while the next get sees the new value at once. Switch flags and per-package
 * allowances live under prefixed keys, so one file holds any number of them without clashing with
 * the plain keys.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The game SDK's stored state: channel id and its state, device uuid, switches, the open id. */
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String getChannel() {
        return prefs.getString("channel", null);
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public int getChannelState() {
        return prefs.getInt("channelState", 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt("channelState", state).apply();
    }

    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    /**
     * A flag never set reads false; setBoolean writes the same flag_ key, so the two pair by name.
     */
    public boolean isFlagEnabled(String key) {
        return prefs.getBoolean("flag_" + key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean("flag_" + key, value).apply();
    }

    public boolean isPackageAllowed(String packageName, boolean defaultValue) {
        return prefs.getBoolean("package_" + packageName, defaultValue);
    }

    public String getOpenId() {
        return prefs.getString("openId", null);
    }
}
