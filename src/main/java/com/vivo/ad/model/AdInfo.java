/*
 * Reads an ad's text, URLs and integer settings from a JSON object in the constructor, one decoded
 * key per value, and then only offers getters, so an instance does not change after construction.
 * Text fields go through JsonParserUtil.getString and numeric ones through getInt.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

/**
 * Every field is private and set only by the constructor; all of them are String or int, so
 * serializing needs nothing beyond the default handling.
 */
public class AdInfo implements Serializable {
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private int flag;
    private int type;
    private String landingUrl;
    private int status;
    private int duration;

    public AdInfo(JSONObject data) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x82), data);
        this.description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x19), data);
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0xa1), data);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 0x58), data);
        JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xbf), data);
        this.status = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0xe2), data);
        this.duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x46), data);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0), data);
        this.imageUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0xc2), data);
        this.landingUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x4f), data);
        // Only flag passes a third argument, 0, to getInt; type, status and duration use the
        // two-argument form.
        this.flag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x36), data, 0);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Duration is returned exactly as read; the code applies no unit conversion.
     */
    public int getDuration() {
        return duration;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    /** The logo of the ad's source: not among the fields kept, so none. */
    public String getLogoUrl() {
        return null;
    }
}
