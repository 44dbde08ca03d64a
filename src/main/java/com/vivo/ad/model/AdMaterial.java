/*
 * Holds one ad material's size, padding, ratio, scale, image URL, token and text fields, all read
 * once from a JSON object in the constructor. Setters and fillDefaults can replace values
 * afterwards. The pixel getters convert positive dp values through DisplayUtil and pass zero or
 * negative values through only truncated, and the two-argument forms fall back to a default when
 * the stored value is exactly zero. isInvalid and hasSize judge the stored values, so call them
 * after any defaults are filled.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DisplayUtil;

import java.io.Serializable;

import org.json.JSONObject;

import stringcrypt.runtime.text.codec.decode.AltStringDecoder;
import stringcrypt.runtime.text.codec.decode.StringDecoder;

public class AdMaterial implements Serializable {
    private float width;
    private float height;
    private float padding;
    private float ratio;
    private String imageUrl;
    private float scale;
    private String token;
    private String title;
    private String clickUrl;
    private String desc;

    public AdMaterial(JSONObject json) {
        // Numeric fields are given 0 when their key is absent, and hasSize, isInvalid and
        // fillDefaults all treat 0 as unset.
        token = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 94), json);
        imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 203), json);
        // Scale is read with the integer getter and widened to float, so it holds a whole number
        // after parsing. A missing key gives 0, which isInvalid rejects.
        scale = JsonParserUtil.getInt(AltStringDecoder.decode(new byte[]{}, 19), json, 0);
        height = JsonParserUtil.getFloat(AltStringDecoder.decode(new byte[]{}, 223), json, 0f);
        width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 56), json, 0f);
        ratio = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 238), json, 0f);
        padding = JsonParserUtil.getFloat(AltStringDecoder.decode(new byte[]{}, 2), json, 0f);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 176), json);
        clickUrl = JsonParserUtil.getString(AltStringDecoder.decode(new byte[]{}, 49), json);
        desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 35), json);
    }

    /**
     * Each of width and height is the larger of the outer size and the material size, truncated to
     * int; padding and ratio are only truncated. For example, outer 300x200 with width 320.5 and
     * height 150 gives {320, 200, padding, ratio}.
     */
    public int[] fitSize(int outer_w, int outer_h) {
        return new int[]{
                (int) Math.max(outer_w, width),
                (int) Math.max(height, outer_h),
                (int) padding,
                (int) ratio
        };
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getScale() {
        return scale;
    }

    public float getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean hasSize() {
        return width != 0 && height != 0;
    }

    /**
     * This is stricter than hasSize, because it also needs a nonzero scale and a non-empty image
     * URL and token. TextUtils.isEmpty makes null and "" fail alike.
     */
    public boolean isInvalid() {
        return width == 0 || height == 0 || scale == 0f
                || TextUtils.isEmpty(imageUrl)
                || TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return AltStringDecoder.decode(new byte[]{}, 159) + width +
                AltStringDecoder.decode(new byte[]{}, 16) + height + AltStringDecoder.decode(new byte[]{}, 100) + padding + AltStringDecoder.decode(new byte[]{}, 158) + ratio + AltStringDecoder.decode(new byte[]{}, 74) + imageUrl + StringDecoder.decode(new byte[]{}, 205) + scale + AltStringDecoder.decode(new byte[]{}, 207) + token + AltStringDecoder.decode(new byte[]{}, 206) + title + AltStringDecoder.decode(new byte[]{}, 9) + clickUrl + AltStringDecoder.decode(new byte[]{}, 243) + desc;
    }

    public String getToken() {
        return token;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Only a positive width is treated as dp and converted. Zero or negative values are returned
     * as-is after truncation, so a width of -1 stays -1.
     */
    public int getWidthPx(Context mContext) {
        return width > 0 ? DisplayUtil.dpToPx(mContext, width) : (int) width;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Although the return type is float, the value is always a whole number: a converted pixel
     * count or the truncated padding.
     */
    public float getPaddingPx(Context mContext) {
        return padding > 0 ? DisplayUtil.dpToPx(mContext, padding) : (int) padding;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeightPx(Context mContext) {
        return height > 0 ? DisplayUtil.dpToPx(mContext, height) : (int) height;
    }

    /**
     * A width of exactly 0 defers to defWidth, which gets the same rule: positive is converted,
     * otherwise truncated. For example, width 0 and defWidth 50 gives dpToPx(50), while width -2
     * gives -2 regardless of the default.
     */
    public int getWidthPx(Context mContext, float defWidth) {
        if (width == 0) {
            return defWidth > 0 ? DisplayUtil.dpToPx(mContext, defWidth) : (int) defWidth;
        } else {
            return width < 0 ? (int) width : DisplayUtil.dpToPx(mContext, width);
        }
    }

    public int getHeightPx(Context mContext, float defHeight) {
        if (height == 0) {
            return defHeight > 0 ? DisplayUtil.dpToPx(mContext, defHeight) : (int) defHeight;
        } else {
            return height < 0 ? (int) height : DisplayUtil.dpToPx(mContext, height);
        }
    }

    // Replaces unset (zero or empty) values with the given defaults.
    public void fillDefaults(int defWidth, int defHeight, float defScale, String defImageUrl) {
        // The integer defaults widen to float. Only exactly 0 counts as unset, so a negative width
        // or height is kept.
        setWidth(width == 0 ? defWidth : width);
        setHeight(height == 0 ? defHeight : height);
        setScale(scale == 0 ? defScale : scale);
        setImageUrl(!TextUtils.isEmpty(imageUrl) ? imageUrl : defImageUrl);
    }
}
