// Stand-in for the second ad SDK's host settings (the host part is not served; it fetches them from the ad
// service, which is not rebuilt): the settings are what the run puts, else the caller's default. No
// per-placement settings are kept: a placement's setting is the global one.
package com.qq.e.comm.managers.setting;

import org.json.JSONException;
import org.json.JSONObject;

public class SM {
    private final JSONObject settings = new JSONObject();

    public synchronized void put(String key, Object value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized int getInteger(String key, int defaultValue) {
        return settings.optInt(key, defaultValue);
    }

    public synchronized String getString(String key) {
        return settings.optString(key, null);
    }

    public synchronized String getString(String key, String defaultValue) {
        return settings.optString(key, defaultValue);
    }

    public int getIntegerForPlacement(String key, String placementId, int defaultValue) {
        return getInteger(key, defaultValue);
    }

    public String getStringForPlacement(String key, String placementId, String defaultValue) {
        return getString(key, defaultValue);
    }
}
