/*
 * Carries a status code and message from a JSON object; the code read passes -1 as a third
 * argument to getInt while the message uses plain getString, and neither changes after
 * construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;

public class AdStatusInfo implements Serializable {

    private int code;
    private String message;

    public AdStatusInfo(JSONObject data) {
        code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x6f), data, -1);
        message = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x75), data);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
