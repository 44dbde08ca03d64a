/*
 * Holds one ad creative parsed from JSON: text, image and logo URLs, a duration, target and
 * fallback URLs, an extra string, a tracking id, a status and a maximum count. It also keeps the
 * whole source object as a string. The type field is not read from JSON; it starts at 1 and picks
 * which image and URL the ByType getters return, so setType must run before those getters if the
 * other pair is wanted. hidden and visible are likewise set only by their setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class AdMaterialInfo implements Serializable {

    private String rawJson;
    private int type = 1;
    private String title;
    private String desc;
    private String imageUrl;
    private String logoUrl;
    private long duration;
    private String targetUrl;
    private String fallbackUrl;
    /**
     * This initial value is always overwritten in the constructor, the only one the class has, so
     * it never reaches getExtra.
     */
    private String extra = "";
    private boolean hidden = false;
    private boolean visible = true;
    private String trackingId;
    private int maxCount;
    private int status;

    public AdMaterialInfo(JSONObject jsonObject) {
        // Calling toString here means a null jsonObject throws a NullPointerException before any
        // field is read.
        rawJson = jsonObject.toString();
        title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 119), jsonObject);
        desc = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 155), jsonObject);
        imageUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 195), jsonObject);
        logoUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 224), jsonObject);
        // Missing keys fall back to 0 for duration and status and to 5 for maxCount.
        duration = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 209), jsonObject, 0L);
        fallbackUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 177), jsonObject);

        targetUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 207), jsonObject);

        extra = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 120), jsonObject);

        status = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 38), jsonObject, 0);

        trackingId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 247), jsonObject);

        maxCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 146), jsonObject, 5);
    }

    public String getExtra() {
        return extra;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Sets status to 1 and returns the new value, which is always 1.
     */
    public int markShown() {
        status = 1;
        return status;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Example: type 1 gives imageUrl, type 2 gives logoUrl, and any other value, such as 3, gives
     * an empty string.
     */
    public String getImageUrlByType() {
        if (type == 1) {
            return imageUrl;
        } else if (type == 2) {
            return logoUrl;
        } else {
            return "";
        }
    }

    /**
     * Uses the same type mapping: targetUrl for 1, fallbackUrl for 2, an empty string otherwise.
     */
    public String getUrlByType() {
        if (type == 1) {
            return targetUrl;
        } else if (type == 2) {
            return fallbackUrl;
        } else {
            return "";
        }
    }

    public long getDuration() {
        return duration;
    }


    public int getMaxCount() {
        return maxCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
