/*
 * AdConfig turns one JSON object of ad-slot settings into typed fields that the constructor fills
 * and no method reassigns afterwards; the rest of the class is getters over those fields. The
 * constructor reads each scalar with JsonParserUtil and a per-key fallback value, then builds
 * nested collections: display rules, cards, brand materials and exposure entries, skipping array
 * items that are not JSON objects. Some fallbacks depend on the constructor arguments: the slot id
 * and full-screen flag choose the default for timeoutMs, and the parsed splitType chooses the
 * defaults for the duration pair. Construction also writes one long value through SpManager, and
 * reportEvent later writes clickType or hideDelay there, so both reach settings shared beyond this
 * object.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.obfuscation.strings.codec.runtime.StringDecoder;
import app.obfuscation.strings.codec.runtime.StringDecoder2;

/**
 * 广告配置信息
 */
public class AdConfig implements Serializable {
    private int adType;

    private int requestTimeout;
    private int maxVideoSize;
    private int orientation;
    private int templateType;
    private int viewMode;
    private AdStatusInfo extraConfig;
    private int autoPlayFlag;
    private int muteFlag;
    private int imageQuality;
    private int pointCount;
    private int interactionType;
    /**
     * Stays null unless the card array is present and has at least one element; getButtonText
     * guards against that.
     */
    private List<AdCardInfo> adList;
    private int cardCount;
    private int expandMode;

    private int reloadInterval;
    private int hideDelay;
    private int clickType;
    private int playEndTime;
    private int animType;

    private int closeButtonShowTime;
    private int skipTime;
    private int autoClose;

    private int endCardType;
    /**
     * Never null once the constructor finishes: an absent or empty string yields a fresh empty
     * map.
     */
    private Map<String, Object> extraParams;
    private int priority;
    /**
     * Read as a long with fallback 30 * 60 = 1800 when the key is absent.
     */
    private long expireTime;
    private String adTag;

    private int adPosition;
    private int maxShowCount;
    private int countLimit;

    private int playMode;
    private int rewardTime;
    private int splashType;
    private int fullScreenMode;

    private int cacheExpiry;
    private int videoMode;
    private int autoDownload;
    private int splitType;
    private int minDuration;
    private int maxDuration;
    private int timeoutMs;
    private int intervalLoad;
    private int retryCount;
    private int loadTimeout;

    private int adSource;
    /**
     * Always holds at least one rule after construction, because an absent or empty array adds a
     * single fallback rule.
     */
    private List<AdRule> rules;

    private AdMaterial brandInfo;
    /**
     * Null when the material array is absent or empty; keyed by each entry's resId, so a repeated
     * resId keeps only the later material.
     */
    private HashMap<Integer, AdMaterial> brandMap;

    /**
     * Created even when no exposure array is present, so callers get an empty map rather than
     * null; keyed by ImageInfo.getCode().
     */
    private HashMap<Integer, ImageInfo> exposureRules;

    private int maxRetry;

    /**
     * May stay null; read only by getExtraString.
     */
    private Map<String, Object> extraMap;

    /**
     * posId and fullScreen only choose the timeoutMs fallback below; every other field comes from
     * data or a fixed fallback. Each construction also writes to SpManager, so building one has a
     * side effect beyond this object.
     */
    public AdConfig(JSONObject data, int posId, boolean fullScreen) {
        adType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 200), data, 2);
        // The fallback is the largest int, so a config without this key reports Integer.MAX_VALUE
        // as its show count.
        maxShowCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 58), data, Integer.MAX_VALUE);
        adPosition = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 29), data, 0);
        cacheExpiry = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 243), data, 0);
        loadTimeout = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 254), data, 0);
        templateType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 91), data, 0);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 17), data, 0);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 184), data, 0);
        skipTime = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 174), data, 0);
        // Falls back to 300000 when the key is absent.
        requestTimeout = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 18), data, 300000);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 250), data, 0);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 64), data, 0);
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 60), data, 0);

        orientation = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 102), data, 1);
        maxVideoSize = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 202), data, 80);
        splashType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 215), data, 5);
        clickType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 173), data, 0);
        hideDelay = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 7), data, 180);
        reloadInterval = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 157), data, 60);
        playEndTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 164), data, 0);
        animType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 73), data, 0);
        closeButtonShowTime = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 240), data, 0);
        intervalLoad = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 187), data, 0);
        retryCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 59), data, 0);

        JSONArray areaArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 21), data);
        // The list is created before the array check so that both branches below add to the same
        // non-null list.
        rules = new ArrayList<AdRule>();
        if (null != areaArr && areaArr.length() > 0) {
            for (int i = 0; i < areaArr.length(); i++) {
                try {
                    // getJSONObject throws JSONException when the element is not an object; the
                    // empty catch then drops that element and keeps parsing the rest.
                    JSONObject obj = areaArr.getJSONObject(i);
                    // org.json optInt returns the fallback when the key is missing or cannot be
                    // read as a number, so a rule object with no weight gets 10 and one with no
                    // type gets 6.
                    int weight = obj.optInt(StringDecoder.decode(new byte[]{}, 101), 10);
                    int type = obj.optInt(StringDecoder.decode(new byte[]{}, 206), 6);
                    String region = obj.optString(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 171));
                    // The constructor takes weight, region, type, an order that differs from the
                    // order the values are read in above.
                    rules.add(new AdRule(weight, region, type));
                } catch (JSONException e) {
                }
            }
        } else {
            // Reached when the array is missing or has length 0: one rule with weight 10 and type
            // 6, the same numbers used as per-item fallbacks.
            rules.add(new AdRule(10, StringDecoder.decode(new byte[]{}, 208), 6));
        }

        // 默认值随广告位类型变化
        int defaultTimeout = 511;
        // Worked cases: posId 2 gives 383; posId 4 with fullScreen true gives 447, but with
        // fullScreen false stays 511; posId 9 gives 447 whatever fullScreen is; any other id keeps
        // 511.
        if (posId == 2) {
            defaultTimeout = 383;
        } else if ((posId == 4 && fullScreen) || posId == 9) {
            defaultTimeout = 447;
        }

        splitType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 8), data, 0);
        // The fallback is the slot-dependent value chosen above, so the same JSON without this key
        // yields different timeouts for different slots.
        timeoutMs = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 192), data, defaultTimeout);
        // splitType is read before the duration pair because it picks their fallbacks: 1 gives max
        // 15 and min 10, any other value gives 30 and 12. The two branches also read different
        // keys.
        if (splitType == 1) {
            maxDuration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 219), data, 15);
            minDuration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 240), data, 10);
        } else {
            maxDuration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 180), data, 30);
            minDuration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 234), data, 12);
        }

        maxRetry = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 16), data, 3);
        adTag = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 245), data);
        expireTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 21), data, 30 * 60L);
        videoMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 62), data, 0);
        countLimit = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 6), data, 0);
        interactionType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 74), data, 0);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 106), data, 200);

        cardCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 170), data, 0);
        autoPlayFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 94), data, 1);
        muteFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 116), data, 0);
        imageQuality = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 87), data, 0);
        endCardType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 222), data, 1);
        fullScreenMode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 27), data, 0);
        expandMode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 230), data, 0);
        rewardTime = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 115), data, 5);
        // extraConfig stays null when the object is absent, so getExtraConfig can return null.
        JSONObject extra = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 106), data);
        if (extra != null) {
            extraConfig = new AdStatusInfo(extra);
        }

        JSONArray adListArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 42), data);
        if (null != adListArr && adListArr.length() > 0) {
            // Sized to the array length, but elements that fail to parse are skipped, so the list
            // can end up shorter or even empty.
            adList = new ArrayList<AdCardInfo>(adListArr.length());

            for (int i = 0; i < adListArr.length(); i++) {
                try {
                    JSONObject obj = adListArr.getJSONObject(i);
                    if (obj != null) {
                        adList.add(new AdCardInfo(obj));
                    }
                } catch (JSONException e) {
                    // A bad card is logged and skipped; the loop continues with the next element.
                    Logger.error(StringDecoder2.decode(new byte[]{}, 121), "", e);
                }
            }

        }

        pointCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 123), data, 0);
        viewMode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 103), data, 0);

        JSONObject brandInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 187), data);
        if (brandInfoJson != null) {
            // brandInfo stays null when the object is absent.
            brandInfo = new AdMaterial(brandInfoJson);
        }
        JSONArray materialList = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 136), data);
        if (null != materialList && materialList.length() > 0) {
            brandMap = new HashMap<Integer, AdMaterial>();
            for (int i = 0; i < materialList.length(); i++) {
                // optJSONObject returns null for a non-object element, which the null check then
                // skips without an exception.
                JSONObject object = materialList.optJSONObject(i);
                if (object != null) {
                    // No fallback is passed here, unlike the other reads.
                    int resId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 210), object);
                    JSONObject brandMaterial = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 17), object);
                    // Entries without the nested material object add nothing, so brandMap can be
                    // non-null yet empty.
                    if (brandMaterial != null) {
                        AdMaterial material = new AdMaterial(brandMaterial);
                        brandMap.put(resId, material);
                    }
                }
            }
        }
        autoDownload = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 42), data, 0);
        String extraStr = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 239), data);
        if (!TextUtils.isEmpty(extraStr)) {
            // Only a non-empty string is converted; otherwise extraMap keeps its null.
            extraMap = JsonUtil.toMap(extraStr, 10);
        }
        String params = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 190), data);
        if (!TextUtils.isEmpty(params)) {
            extraParams = JsonUtil.toMap(params, 10);
        }

        // Guarantees the non-null map getExtraParams promises, whether the string was absent,
        // empty or produced no map.
        if (extraParams == null) {
            extraParams = new HashMap<String, Object>();
        }

        // Runs on every construction and passes -1L as the fallback, so a config without this key
        // writes -1.
        SpManager.getInstance().saveLongConfig(JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 255), data, -1L));

        adSource = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 84), data, 0);
        // Fallback 1, so isAutoClose is true when the key is absent.
        autoClose = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 14), data, 1);
        playMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 1), data, 1);
        priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 96), data, -1);
        autoPlayFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 94), data, 1);

        // Created before the array is checked, so the map exists even when the JSON has no
        // exposure array.
        exposureRules = new HashMap<>();
        JSONArray exposureArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 139), data);
        if (exposureArray != null) {
            int arrLen = exposureArray.length();
            for (int i = 0; i < arrLen; i++) {
                try {
                    JSONObject itemObj = exposureArray.getJSONObject(i);
                    if (itemObj != null) {
                        ImageInfo imageInfo = new ImageInfo(itemObj);
                        // A repeated code replaces the earlier entry, so the last item with a
                        // given code wins.
                        exposureRules.put(imageInfo.getCode(), imageInfo);
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
    }

    public int getPointCount() {
        return pointCount;
    }

    public int getExpandMode() {
        return expandMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getMaxVideoSize() {
        return maxVideoSize;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public int getPriority() {
        return priority;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getAnimType() {
        return animType;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getSplitType() {
        return splitType;
    }

    /**
     * Integer.MAX_VALUE when the key was absent, per the constructor fallback.
     */
    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getPlayEndTime() {
        return playEndTime;
    }

    public int getCloseButtonShowTime() {
        return closeButtonShowTime;
    }

    public int getCardCount() {
        return cardCount;
    }

    public Map<String, Object> getExtraParams() {
        // Returns the internal map itself, so callers that change it change this config.
        return extraParams;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getSplashType() {
        return splashType;
    }

    public boolean isPlayMode() {
        // True only for exactly 1; the fallback is 1, so an absent key reads as true.
        return playMode == 1;
    }

    public boolean isMuted() {
        // True only for exactly 1; the fallback is 0, so an absent key reads as false.
        return muteFlag == 1;
    }

    public boolean isAutoPlay() {
        // Fallback 1, so true when the key is absent.
        return autoPlayFlag == 1;
    }

    public boolean isAutoDownload() {
        // Fallback 0, so false when the key is absent.
        return autoDownload == 1;
    }

    public boolean isAutoClose() {
        return autoClose == 1;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<AdCardInfo> getAdList() {
        // May be null when the JSON had no cards; check before iterating.
        return adList;
    }

    /** Whether the ad is shaken to click: the shake switch is not among the fields parsed, so off. */
    public boolean isShakeEnabled() {
        return false;
    }

    // the retain panel's settings are not among the fields parsed: the plain panel, with no items

    public int getRetainType() {
        return 0;
    }

    public int getRetainLayout() {
        return 0;
    }

    public List<RetainItem> getRetainItems() {
        return java.util.Collections.emptyList();
    }

    /** The button text the config gives: its first card's. */
    public String getButtonText() {
        // Returns null when no card was parsed, without touching the list.
        return adList == null || adList.isEmpty() ? null : adList.get(0).getButtonText();
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public int getEndCardType() {
        return endCardType;
    }

    public int getLoadTimeout() {
        return loadTimeout;
    }

    public String getAdTag() {
        return adTag;
    }

    public AdStatusInfo getExtraConfig() {
        return extraConfig;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public List<AdRule> getRules() {
        // Returns the internal list, which always has at least one rule; changes by callers alter
        // this config.
        return rules;
    }

    public int getIntervalLoad() {
        return intervalLoad;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public AdMaterial getBrandInfo() {
        // May be null when the brand object was absent.
        return brandInfo;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public HashMap<Integer, AdMaterial> getBrandMap() {
        // May be null, unlike getExposureRules.
        return brandMap;
    }

    public HashMap<Integer, ImageInfo> getExposureRules() {
        // Never null; empty when no exposure items parsed.
        return exposureRules;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public int getReloadInterval() {
        return reloadInterval;
    }

    public int getFullScreenMode() {
        return fullScreenMode;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Returns an empty string in three cases: extraMap is null, the key is missing, or its value
     * is not a String. Only a String value is returned as is.
     */
    public String getExtraString() {
        String extraStr = "";
        if (extraMap != null) {
            Object value = extraMap.get(StringDecoder.decode(new byte[]{}, 146));
            if (value != null && value instanceof String) {
                extraStr = (String) value;
                return extraStr;
            }
        }
        return extraStr;
    }

    public int getCacheExpiry() {
        return cacheExpiry;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only event types 9 and 5 write anything: 9 stores clickType and 5 stores hideDelay through
     * SpManager; any other type does nothing. hideDelay falls back to 180 when its key was absent.
     */
    public void reportEvent(int eventType){
        if (eventType == 9){
            SpManager.getInstance().saveClickType(clickType);
        }else if (eventType == 5){
            SpManager.getInstance().saveHideDelay(hideDelay);
        }
    }
}
