/*
 * Extends AdCountItem's JSON parsing with an integer duration, defaulting to 0 when absent. The
 * superclass constructor parses the same JSON object first.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import stringcrypt.runtime.text.codec.decode.StringDecoder;

public class VideoAdMaterial extends AdCountItem {
    private int duration;

    public VideoAdMaterial(JSONObject json) {
        super(json);
        duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 186), json, 0);
    }

    public int getDuration() {
        return duration;
    }
}
