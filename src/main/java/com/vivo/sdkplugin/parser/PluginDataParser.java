/*
 * Turns a response object into a PluginResult. It finds one nested object under a decoded key,
 * then copies four string fields and three int fields from it through JsonUtils. When the nested
 * object is absent, it still returns a new PluginResult with none of its setters called, never
 * null.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.PluginResult;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonUtils;

import org.json.JSONObject;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class PluginDataParser extends DataParser {
    @Override
    public ParsedData parseData(JSONObject jsonObject) {
        // Created before the lookup so callers get an object even when the response lacks the
        // nested section.
        PluginResult pluginResult = new PluginResult();

        JSONObject innerObject = JsonUtils.getObject(jsonObject, StringDecoder2.decode(new byte[]{}, 135));
        // Every field is read from the nested object only, never from the top-level jsonObject.
        // The reads are independent, so their order does not matter.
        if (innerObject != null) {
            String primaryText = JsonUtils.getString(innerObject, StringDecoder2.decode(new byte[]{}, 207));
            pluginResult.setPrimaryText(primaryText);
            int secondaryValue = JsonUtils.getInt(innerObject, StringDecoder2.decode(new byte[]{}, 215));
            pluginResult.setSecondaryValue(secondaryValue);
            String tertiaryText = JsonUtils.getString(innerObject, StringDecoder.decode(new byte[]{}, 194));
            pluginResult.setTertiaryText(tertiaryText);

            int tertiaryValue = JsonUtils.getInt(innerObject, StringDecoder2.decode(new byte[]{}, 60));
            pluginResult.setTertiaryValue(tertiaryValue);

            int primaryValue = JsonUtils.getInt(innerObject, StringDecoder.decode(new byte[]{}, 64));
            pluginResult.setPrimaryValue(primaryValue);

            String secondaryText = JsonUtils.getString(innerObject, StringDecoder.decode(new byte[]{}, 16));
            pluginResult.setSecondaryText(secondaryText);

            String extraText = JsonUtils.getString(innerObject, StringDecoder2.decode(new byte[]{}, 104));
            pluginResult.setExtraText(extraText);
        }

        return pluginResult;
    }
}
