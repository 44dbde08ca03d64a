/*
 * Holds one ad record: a key and path fixed at construction, display fields (title, icon url,
 * description, page url, text), and bookkeeping such as state, priority, error code, retry count,
 * page index and expiry time. Values enter through the constructor and the setters and leave
 * through the getters, with no logic linking one field to another. toString joins most of the
 * fields into a single diagnostic string. The static applyParams fills a url from a map of keys to
 * values.
 */
package com.vivo.mobilead.database;

import android.text.TextUtils;

import java.util.Map;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.StringDecoder2;
import com.vivo.mobilead.manager.ExceptionReporter;
import com.vivo.ad.model.AdMaterial;

public class AdRecord {
    private String key;
    private String path;
    /**
     * Milliseconds since the epoch, taken when the object is built; only the constructor assigns
     * it, so it always records creation time.
     */
    private long createTime;
    private int state;
    private int priority;
    private String title;
    private String iconUrl;
    private String desc;
    private String pageUrl;
    private int errorCode;
    private int pageIndex;
    private long expireTime;
    private String text;
    private int retryCount = 0;
    private AdMaterial material;
    /**
     * Every record starts with state 1, priority 0 and expireTime -1. The shown code assigns state
     * nowhere else, so getState returns 1 for every instance.
     */
    public AdRecord(String key, String path) {
        this.key = key;
        this.path = path;
        createTime = System.currentTimeMillis();
        state = 1;
        priority = 0;
        this.expireTime = -1;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getState() {
        return state;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getPriority() {
        return priority;
    }

    public long getExpireTime() {
        return expireTime;
    }
    /**
     * Never returns null: after setText(null) or setText("") the result is "", unlike toString,
     * which prints a null text as the word null.
     */
    public String getText() {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            result = text;
        }
        return result;
    }
    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // Builds one string of field values, each preceded by a separator from a decoder call,
        // with string fields followed by a quote and the whole closed by '}'. Null strings appear
        // as null. pageUrl, pageIndex, material, rawId, rowId and the ad* fields are left out.
        return StringDecoder.decode(new byte[]{}, 22) + expireTime +
                StringDecoder2.decode(new byte[]{}, 207) + key + '\'' +
                StringDecoder.decode(new byte[]{}, 209) + createTime +
                StringDecoder.decode(new byte[]{}, 105) + state +
                StringDecoder.decode(new byte[]{}, 117) + priority +
                StringDecoder2.decode(new byte[]{}, 113) + path + '\'' +
                StringDecoder.decode(new byte[]{}, 212) + title + '\'' +
                StringDecoder2.decode(new byte[]{}, 145) + iconUrl + '\'' +
                StringDecoder2.decode(new byte[]{}, 60) + desc + '\'' +
                StringDecoder.decode(new byte[]{}, 55) + errorCode +
                StringDecoder2.decode(new byte[]{}, 54) + retryCount +
                StringDecoder.decode(new byte[]{}, 244) + extra + '\'' +
                StringDecoder2.decode(new byte[]{}, 135) + text + '\'' +
                '}';
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPath() {
        return path;
    }
    /**
     * Read only by toString in the shown code; nothing here assigns it, so it prints as null
     * there.
     */
    private String extra;

    // the ad's own ids and settings, as the ad-record store keeps them
    private String rawId;
    private int adFeature;
    private long endTime;
    private int adActionButtonBehavior;
    private String adUnitId;
    private String adRequestId;
    private String adMapping;
    private int adTimeout;
    private int adSplashMode;
    private String adSessionId;
    /**
     * Starts at -1 and changes only through setRowId, unlike the other ids, which keep their Java
     * defaults (null or 0).
     */
    private long rowId = -1;

    public String getRawId() {
        return rawId;
    }

    public int getAdFeature() {
        return adFeature;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getAdActionButtonBehavior() {
        return adActionButtonBehavior;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public String getAdMapping() {
        return adMapping;
    }

    public int getAdTimeout() {
        return adTimeout;
    }

    public int getAdSplashMode() {
        return adSplashMode;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }


    // Substitutes every key of params that has a non-empty value into the url.
    public static String applyParams(String url, Map<String, String> params) {
        // A null map returns the url untouched, even if the url itself is null.
        if (params == null) {
            return url;
        } else {
            // Each replacement works on the url returned by the one before it, so substitutions
            // happen in the map's iteration order. With a hash map that order is not the insertion
            // order.
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Null or empty values are skipped, so that key's text stays in the url as it was.
                if (!TextUtils.isEmpty(value)) {
                    url = ExceptionReporter.replace(url, key, value);
                }
            }

            return url;
        }
    }


}
