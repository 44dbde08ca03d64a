/*
 * Keeps four text values for a card, each read once in the constructor from the given JSON object
 * through JsonParserUtil.getString with a decoded key, and then only exposed through getters. The
 * key for subtitle comes from StringDecoder, the other three from StringDecoder2.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

public class AdCardInfo implements Serializable {
    private String title;
    private String iconUrl;
    private String buttonText;
    private String subtitle;

    public AdCardInfo(JSONObject data) {
        this.title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x6e), data);
        this.buttonText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0xcd), data);
        this.iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0xa0), data);
        this.subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x9b), data);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }
}
