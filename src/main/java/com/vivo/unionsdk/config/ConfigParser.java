/*
 * Turns the config response into a flat string map. It reads a string field inside one nested
 * object, parses that text as a second JSON object and copies each of its keys and values into the
 * ParsedData that ConfigLoadListener receives.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.guard.strings.codec.runtime.StringDecoder2;

public class ConfigParser extends DataParser
{
    public ConfigParser(final Context context) {
    }
    
    @Override
    public ParsedData parseData(final JSONObject jsonObject) throws JSONException {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The inner config arrives as JSON text, hence the second parse. A missing field or
        // malformed text throws JSONException out of parseData.
        final JSONObject jsonObject2 = new JSONObject(jsonObject.getJSONObject(StringDecoder2.decode(new byte[0], 31)).getString(StringDecoder2.decode(new byte[0], 88)));
        final Iterator<String> keys = jsonObject2.keys();
        while (keys.hasNext()) {
            final String s = keys.next();
            hashMap.put(s, jsonObject2.getString(s));
        }
        final ParsedData parsedData = new ParsedData();
        parsedData.setData(hashMap);
        return parsedData;
    }
}
