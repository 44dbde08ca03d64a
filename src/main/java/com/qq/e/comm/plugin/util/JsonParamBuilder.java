/*
 * Wraps a JSONObject and lets callers chain puts that drop empty keys and, where checked, null or
 * empty values. JSON errors are printed and swallowed, so every constructor and put leaves a
 * usable object and returns the builder.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.codec.runtime.decoder.StringDecoder;

public class JsonParamBuilder {
    private JSONObject json;

    public JsonParamBuilder() {
        this.json = new JSONObject();
    }

    public JsonParamBuilder(String text) {
        try {
            // Null, blank or text whose lower case equals the StringDecoder string all give an
            // empty object. Malformed JSON also ends up empty via the catch.
            this.json = (text == null || text.trim().isEmpty() || text.toLowerCase().equals(StringDecoder.timer(new byte[]{}, 210))) ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public JsonParamBuilder(JSONObject object) {
        JSONObject result;
        // A non-null object is kept as is, not copied, so later puts also change the caller's
        // JSONObject.
        if (object == null) {
            result = new JSONObject();
        } else {
            result = object;
        }
        this.json = result;
    }

    public JsonParamBuilder putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParamBuilder putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParamBuilder putObject(String key, Object value) {
        try {
            // Null values are skipped, so a key already present keeps its old value instead of
            // being removed.
            if (!TextUtils.isEmpty(key) && value != null) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonParamBuilder putString(String key, String value) {
        try {
            // An empty or null value is skipped like an empty key, so putString never stores a
            // blank string.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
