package app.config.core.util.json;

import org.json.JSONObject;

/**
 * Reads JSON values with a default for a missing or mistyped key.
 */
public class JsonUtil {

    public static String getString(JSONObject source, String key, String defaultValue) {
        return source.optString(key, defaultValue);
    }

    public static int getInt(JSONObject source, String key, int defaultValue) {
        return source.optInt(key, defaultValue);
    }
}
