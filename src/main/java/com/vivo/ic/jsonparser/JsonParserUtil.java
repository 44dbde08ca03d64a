/*
 * Reads typed values from a possibly null JSON object, giving a fixed default for a null object
 * and the org.json optional reads' fallback for a missing or unconvertible key. Each overload
 * without a default delegates to the one with 0 as its default.
 */
package com.vivo.ic.jsonparser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ad SDK's JSON reads: the value under a key, or the default when the object or the key is missing. */
public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        // A null object gives an empty string; optString also gives an empty string for a missing
        // key and the text of a non-string value, so 5 reads as "5".
        return json == null ? "" : json.optString(key);
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int def) {
        // optInt also converts numeric strings and truncates decimals, so "7" or 7.9 give 7;
        // anything else gives def.
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long def) {
        return json == null ? def : json.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float def) {
        // Read as a double and then narrowed, so precision beyond a float is lost.
        return json == null ? def : (float) json.optDouble(key, def);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * Null when the object is null or the key holds no array; otherwise one string per element, in
     * order.
     */
    public static List<String> getStringArray(String key, JSONObject json) {
        JSONArray array = getJSONArray(key, json);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
