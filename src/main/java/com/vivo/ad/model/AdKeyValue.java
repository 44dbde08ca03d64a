/*
 * Holds one key and value pair read as strings from a JSON object; both fields are public and
 * mutable, so callers may read or overwrite them directly after construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

public class AdKeyValue implements Serializable {
    public String key;
    public String value;

    public AdKeyValue(JSONObject data) {
        key = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0xda), data);
        value = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x5b), data);
    }
}
