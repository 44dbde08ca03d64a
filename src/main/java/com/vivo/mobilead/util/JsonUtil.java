/*
 * Parses JSON object text with org.json, then converts it level by level. The top object always
 * becomes a HashMap, and nested objects and arrays become maps and lists only while the depth
 * budget lasts; deeper values stay as org.json objects. Strings, numbers, booleans and
 * JSONObject.NULL pass through unchanged.
 */
package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns JSON text into maps and lists, nested down to a given depth. */
public class JsonUtil {

    /** The JSON object text as a map, or null when it is no JSON object. */
    public static Map<String, Object> toMap(String json, int depth) {
        try {
            return toMap(new JSONObject(json), depth);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object, int depth) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value gets one level less. For example, depth 2 turns {"a":{"b":[1]}} into a
            // map whose "a" is a map whose "b" stays a JSONArray.
            map.put(key, toValue(object.opt(key), depth - 1));
        }
        return map;
    }

    private static Object toValue(Object value, int depth) {
        if (depth <= 0) {
            return value;
        }
        if (value instanceof JSONObject) {
            // A nested object passes the same depth on, because toMap itself subtracts one for its
            // values.
            return toMap((JSONObject) value, depth);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Array elements take one level less, so an array uses up a level just as an
                // object does.
                list.add(toValue(array.opt(i), depth - 1));
            }
            return list;
        }
        return value;
    }
}
