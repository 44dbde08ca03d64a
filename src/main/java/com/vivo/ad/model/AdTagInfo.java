/*
 * Parses a tag string and an integer priority from JSON, with priority defaulting to 0 when its
 * key is absent.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import stringcrypt.runtime.text.codec.decode.AltStringDecoder;
import stringcrypt.runtime.text.codec.decode.StringDecoder;

public class AdTagInfo implements Serializable {
    private String tag;
    /**
     * The constructor leaves this public mutable flag false, for callers to set.
     */
    public boolean selected;
    private Integer priority;

    public AdTagInfo(JSONObject json) {
        priority = JsonParserUtil.getInt(AltStringDecoder.decode(new byte[]{}, 126), json, 0);
        tag = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 170), json);
    }

    public String getTag() {
        return tag;
    }

    public Integer getPriority() {
        return priority;
    }
}
