/*
 * Pairs a name with a count, both read once from a JSON object in the constructor, the count
 * through the two-argument getInt, and exposes them read-only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;

public class AdCountItem implements Serializable {

    private String name;
    private int count;

    public AdCountItem(JSONObject data) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x61), data);
        this.count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0xbe), data);
    }


    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
