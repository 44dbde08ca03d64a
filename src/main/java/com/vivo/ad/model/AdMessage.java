/*
 * Reads a numeric code and a text message from a JSON object at construction. No setters exist, so
 * both values stay fixed after parsing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import stringcrypt.runtime.text.codec.decode.StringDecoder;

public class AdMessage {
    private int code;
    private String text;

    public AdMessage(JSONObject json) {
        code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 186), json);
        text = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 184), json);
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }
}
