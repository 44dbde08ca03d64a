/*
 * Describes a rectangle's width, height, top margin and left margin, either read from a JSON
 * object or set one by one after the no-argument constructor. The getters multiply the stored
 * values by scale once setScale has set it above the threshold, while the getRaw methods and
 * isValid always use the stored values. A layout counts as valid only when none of the four stored
 * values is negative.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;

public class AdLayoutInfo implements Serializable {
    private float widthDp = -1;
    private float heightDp = -1;
    private float marginTopDp = -1;
    private float marginLeftDp = -1;

    private float scale = 0; // a scale of 0.01 or less leaves the sizes unscaled

    /**
     * Each read passes -1, the value the fields start at.
     */
    public AdLayoutInfo(JSONObject data) {
        this.widthDp = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 0x1f), data, -1);
        this.heightDp = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 0x78), data, -1);
        this.marginTopDp = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 0xb0), data, -1);
        this.marginLeftDp = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 0x05), data, -1);
    }

    /**
     * All four values stay at -1 here, so isValid is false until every setter has been given a
     * non-negative value.
     */
    public AdLayoutInfo() {
    }


    public void setMarginLeft(float marginLeftPx) {
        this.marginLeftDp = marginLeftPx;
    }

    public float getWidth() {
        // Example: widthDp 200 with scale 1.5 returns 300; with scale 0 it returns 200.
        if (this.scale <= 0.01) {
            return widthDp;
        } else {
            return (widthDp * this.scale);
        }

    }

    public void setWidth(float widthPx) {
        this.widthDp = widthPx;
    }

    public void setHeight(float heightPx) {
        this.heightDp = heightPx;
    }

    public void setMarginTop(float marginTopPx) {
        this.marginTopDp = marginTopPx;
    }


    public float getRawMarginTop() {
        return marginTopDp;
    }

    public boolean isValid() {
        if (widthDp < 0 || heightDp < 0 || marginLeftDp < 0 || marginTopDp < 0) {
            return false;
        }
        return true;
    }

    public float getMarginLeft() {
        if (this.scale < 0.01) {

            return marginLeftDp;
        } else {

            return marginLeftDp * this.scale;
        }

    }


    public float getHeight() {
        if (this.scale <= 0.01) {
            return heightDp;
        } else {
            return ((heightDp * this.scale));
        }
    }

    public float getMarginTop() {
        if (this.scale <= 0.01) {
            return marginTopDp;
        } else {
            return ((marginTopDp * this.scale));
        }
    }

    public float getRawMarginLeft() {
        return marginLeftDp;
    }

    public void setScale(float pct) {
        this.scale = pct;
    }


}
