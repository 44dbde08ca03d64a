/*
 * Each subclass's simple class name is its key, and its string parameters become a new JSON object
 * each time getJsonArg runs.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command for the vendor's client: a key and its parameters, sent as JSON. */
public class BaseCommand {
    protected final Map<String, String> params = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    protected void putParam(String key, String value) {
        params.put(key, value);
    }

    protected void putAll(Map map) {
        if (map != null) {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                // Every key and each non-null value becomes a string, so a number 5 is stored as
                // "5"; null values stay null in the map.
                params.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
