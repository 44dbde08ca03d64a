/*
 * Wraps the opt readers so that a null object or a missing key gives "", 0, false or null instead
 * of throwing.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads values from JSON objects, with empty defaults. */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        // The autoboxed result is never null: a null object gives false.
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
