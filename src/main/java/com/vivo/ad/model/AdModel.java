/*
 * Turns one ad entry of a JSON response into a mutable ad record, and keeps the state that later
 * loading and display steps set on it. The JSON constructor first reads scalar fields, then wraps
 * each nested object or array in its own model type only when it is present, and finally fills
 * fallbacks for adKey, expireDuration and adTypeName. After construction, callers move the ad
 * through its lifecycle with the setters, for example the loaded and closed flags and the request,
 * load, start and shown times. The templateType predicates sort ads into cache, video, native and
 * special kinds, and getMaterial combines this record with the config's brand map into an
 * AdMaterial.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.model.AdObject;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import encrypted.strings.codec.runtime.decode.StringDecoder;
import encrypted.strings.codec.runtime.decode.StringDecoder2;

public class AdModel implements Serializable, AdObject {

    /**
     * The JSON constructor never assigns adToken and sign; only setAdToken and setSign fill them,
     * so they are null until a caller does.
     */
    private String adToken;
    private String sign;
    private String token;
    private String title;
    private String adTypeName;
    private String packageName;
    private String iconUrl;
    private String sourceId;
    private String landingUrl;
    private String tagName;
    private String deeplink;
    private String desc;
    private int type;
    private int source;
    private int templateType;
    private int status;
    private int closeType;
    private int extraType;
    private int clickType;
    private int splitType;
    private int sortType;
    private int showCount;
    private int loadCount;
    private int adStyle;
    private int adStatus;
    /**
     * Starts at 3, the same value the JSON constructor passes as the fallback when it reads
     * displayMode, so ads built either way begin with the same mode.
     */
    private int displayMode = 3;
    private int preloadFlag;
    /**
     * Stays null unless the JSON holds a non-empty array for it, so callers of getPointIds must
     * handle null.
     */
    private int[] pointIds;

    /**
     * None of these times come from JSON; the setters fill them, while expireDuration is parsed
     * and given a fallback in the constructor.
     */
    private long startTime = 0;
    private long shownTime;
    private long expireDuration;
    private long requestTime;

    private String appName;

    /**
     * Lifecycle flags that start false and change only through setLoaded and setClosed.
     */
    private boolean loaded = false;
    private boolean closed = false;

    private AdInfo adInfo;
    private AdKeyValue keyValue;
    private AdAppInfo appInfo;
    private AppInfo2 appDetail;
    private AdParamInfo paramInfo;
    private AdActionInfo actionInfo;
    private AdMessage extra;
    private AdShakeInfo shakeInfo;
    private AdExtInfo ext;
    private AdMaterialInfo materialInfo;
    private List<AdPriorityItem> priorityItems;
    private ArrayList<AdItemInfo> items;
    private AdConfig config;
    private AdTagInfo tagInfo;
    /**
     * Field initializers run for both constructors, so every ad starts with its own AdSetting and
     * getSetting returns non-null unless something else replaces it.
     */
    private AdSetting setting = new AdSetting();

    // VideoAdMaterial 视频物料
    private VideoAdMaterial videoMaterial;
    private String adKey;
    private int scene;
    private String requestId;
    /**
     * Final and created once per ad; getReportParams hands out this same map, so entries callers
     * add stay on the ad.
     */
    private final HashMap<String, String> reportParams = new HashMap<>();
    private int clickArea;
    /**
     * Each JSON key is produced at run time by StringDecoder or StringDecoder2; keys, field types
     * and fallbacks must stay paired with the server's field names when fields are added or moved.
     */
    public AdModel(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 87), json);
        type = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 227), json);
        packageName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 122), json);
        // source is read here, before the nested objects, because the appDetail and config
        // constructors below take it as an argument.
        source = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 15), json);
        templateType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 94), json);
        status = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 208), json);
        extraType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 236), json);
        token = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 253), json);
        sourceId = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 153), json);
        tagName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 59), json);
        clickType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 247), json);
        splitType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 249),json);
        desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 83),json);
        // The overload with a third argument passes that value as the fallback for a missing key:
        // 0 here and for showCount and closeType, 3 for displayMode and 1 for loadCount.
        sortType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 95), json,0);
        appName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 234), json);
        showCount = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 179), json,0);
        closeType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 174), json,0);
        landingUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 101), json);
        adKey = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 68), json);
        // A missing or empty adKey is replaced by a fixed fallback string, so later code does not
        // see the empty value.
        if (TextUtils.isEmpty(adKey)) {
            adKey = StringDecoder2.decode(new byte[]{}, 91);
        }
        iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 73), json);
        deeplink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 206), json);
        displayMode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 145), json,3);
        expireDuration = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 55), json);
        // The log line shows displayMode after the fallback has been applied, not the raw JSON
        // value.
        String showInfo = StringDecoder.decode(new byte[]{}, 12) + displayMode;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 225), showInfo);
        loadCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 252), json,1);
        preloadFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 95), json);
        // Each nested object follows the same pattern: the wrapper is built only when the JSON
        // object exists, so the matching getter returns null otherwise.
        JSONObject extraJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 81), json);
        if (extraJson != null) {
            extra = new AdMessage(extraJson);
        }
        JSONObject extJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 204), json);
        if (extJson != null) {
            ext = new AdExtInfo(extJson);
        }

        JSONObject shakeJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 129), json);
        if (shakeJson != null){
            shakeInfo = new AdShakeInfo(shakeJson);
        }

        JSONObject appInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 15), json);
        if (appInfoJson != null) {
            appInfo = new AdAppInfo(appInfoJson);
        }

        JSONObject appDetailJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 204), json);
        if (appDetailJson != null) {
            // appDetail is built with the source already parsed above, so its parsing can depend
            // on the ad's source.
            appDetail = new AppInfo2(appDetailJson, source);
        }

        JSONObject paramInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 39), json);
        if (paramInfoJson != null) {
            paramInfo = new AdParamInfo(paramInfoJson);
        }

        // priorityItems is always a list after this constructor, possibly empty, whereas items
        // below stays null when its array is missing.
        priorityItems = new ArrayList<>();
        JSONArray itemsJson = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 36), json);
        if (itemsJson != null) {

            for (int i = 0; i < itemsJson.length(); i++) {
                try {
                    // An entry that throws while being parsed is printed and skipped, and the loop
                    // goes on; for example, if entry 1 of three fails, the list holds entries 0
                    // and 2 in their original order.
                    priorityItems.add(new AdPriorityItem(itemsJson.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        final JSONArray itemsJsonArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 146), json);
        if (itemsJsonArray != null) {
            items = new ArrayList<AdItemInfo>();
            for (int i = 0; i < itemsJsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, so such entries are
                // left out instead of failing the whole parse.
                JSONObject itemObj = itemsJsonArray.optJSONObject(i);
                if (itemObj != null) {
                    AdItemInfo itemInfo = new AdItemInfo(itemObj);
                    items.add(itemInfo);
                }
            }
        }

        // adInfo must be parsed before config, because config receives whether adInfo exists as
        // its third argument.
        JSONObject adInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 46), json);
        if (adInfoJson != null) {
            adInfo = new AdInfo(adInfoJson);
        }

        JSONObject configJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 30), json);
        if (configJson != null) {
            // The config also reports an event for this source once per parsed ad, so building an
            // AdModel from JSON has that side effect.
            config = new AdConfig(configJson, source, adInfo != null);
            config.reportEvent(source);
        }

        System.currentTimeMillis();

        // A missing, zero or negative expiry becomes 3*60*60 = 10800; the no-arg constructor skips
        // this step and leaves expireDuration at 0.
        if (expireDuration <= 0) {
            expireDuration = 3*60*60;
        }

        JSONArray pointIdsJson = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 94), json);
        // The array is allocated only for a non-empty JSON array; with [5, 7] the result is
        // int[]{5, 7}.
        if (pointIdsJson != null && pointIdsJson.length() > 0) {
            pointIds = new int[pointIdsJson.length()];
            for (int i = 0; i < pointIdsJson.length(); i++) {
                // optInt yields 0 for an entry that is not a number, so such an entry keeps its
                // slot with value 0 instead of being dropped.
                pointIds[i] = pointIdsJson.optInt(i);
            }
        }

        //处理VideoAdMaterial JSONObject
        JSONObject videoMaterialJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 187), json);
        if (videoMaterialJson != null) {
            videoMaterial = new VideoAdMaterial(videoMaterialJson);
        }

        JSONObject actionInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 93), json);
        if (actionInfoJson != null) {
            actionInfo = new AdActionInfo(actionInfoJson);
        }

        JSONObject tagInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 221), json);
        if (tagInfoJson != null) {
            tagInfo = new AdTagInfo(tagInfoJson);
        }

        JSONObject materialInfoJson = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 219), json);
        if (materialInfoJson != null) {
            materialInfo = new AdMaterialInfo(materialInfoJson);
        }
        JSONObject keyValueJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 90), json);
        if (keyValueJson != null) {
            keyValue = new AdKeyValue(keyValueJson);
        }

        // Only sources 3, 4, 5, 9 and 2 get a name; any other source leaves adTypeName null.
        if (source == 3) {
            adTypeName = StringDecoder.decode(new byte[]{}, 55);
        } else if (source == 4) {
            adTypeName = StringDecoder.decode(new byte[]{}, 16);
        } else if (source == 5) {
            adTypeName = StringDecoder2.decode(new byte[]{}, 13);
        } else if (source == 9) {
            adTypeName = StringDecoder.decode(new byte[]{}, 114);
        } else if (source == 2) {
            adTypeName = StringDecoder.decode(new byte[]{}, 106);
        }

    }

    public AdMessage getExtra() {
        return extra;
    }

    public AdTagInfo getTagInfo() {
        return tagInfo;
    }

    /**
     * Falls back to 0 when the ad carries no config; getCountLimit below follows the same rule.
     */
    public int getInteractionType() {
        if(getConfig()!=null){
            return getConfig().getInteractionType();
        }
        return 0;
    }

    public String getSourceId() {
        return sourceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getShownTime() {
        return shownTime;
    }

    public int getStatus() {
        return status;
    }

    public AppInfo2 getAppDetail() {
        return appDetail;
    }

    public AdExtInfo getExt() {
        return ext;
    }


    public String getLandingUrl() {
        return landingUrl;
    }

    public int getCountLimit() {
        if(getConfig()!=null){
            return getConfig().getCountLimit();
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getTagName() {
        return tagName;
    }

    public int getSortType() {
        return sortType;
    }
    /**
     * Returns the setting's id, or an empty string if setting is null.
     */
    public String getSettingId(){
        if (setting !=null){
            return setting.getId();
        }
        return "";
    }

    public AdParamInfo getParamInfo() {
        return paramInfo;
    }

    public AdShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    public int[] getPointIds() {
        return pointIds;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getDesc() {
        return desc;
    }
    public AdMaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public int getType() {
        return type;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getToken() {
        return token;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdSetting getSetting() {
        return setting;
    }

    public int getClickType() {
        return clickType;
    }

    public AdActionInfo getActionInfo() {
        return actionInfo;
    }

    public String getSign() {
        return sign;
    }
    public void setStatus(int status){
        this.status = status;
    }

    /**
     * 是否是缓存类型的广告
     */
    public boolean isCacheType(){
        // True for templateType 2, 5, 6 or 12; the two video types checked by isVideoType, 5 and
        // 6, are in this set, so every video ad also counts as a cache type.
        return templateType == 2 ||
                templateType == 5 || templateType == 6 ||
                templateType == 12;
    }

    public void setShownTime(long shownTime) {
        this.shownTime = shownTime;
    }

    public boolean isNativeType() {
        return templateType == 9;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * False both when there is no ext object and when its autoPlay value is anything other than 1.
     */
    public boolean isAutoPlay() {
        if (ext == null) {
            return false;
        }
        return ext.getAutoPlay() == 1;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * templateType 5 or 6; compare isCacheType, which also accepts these values.
     */
    public boolean isVideoType() {
        return templateType == 5 || templateType == 6;
    }

    public AdKeyValue getKeyValue() {
        return keyValue;
    }

    public boolean isPreload() {
        return preloadFlag == 1;
    }

    public List<AdPriorityItem> getPriorityItems() {
        return priorityItems;
    }

    public boolean isClosed() {
        return closed;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Compares against the current status, which setStatus can change after parsing, so the answer
     * can differ from the parsed value.
     */
    public boolean isSpecialStatus() {
        return status == 20;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public boolean isType8() {
        return templateType == 8;
    }

    public int getTemplateType() {
        return templateType;
    }

    public boolean isType11() {
        return templateType == 11;
    }

    public String getDeeplink() {
        return deeplink;
    }
    /**
     * True for templateType 1, 10 or 11, so every ad for which isType11 holds is also special.
     */
    public boolean isSpecialType() {
        return (templateType == 1
                || templateType == 10
                || templateType == 11);
    }

    public int getSource() {
        return source;
    }

    public String getAdToken() {
        return adToken;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getCloseType() {
        return closeType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        // Joins labels produced by the two decoders with the field values, in the order written;
        // nested objects appear through their own toString.
        return StringDecoder2.decode(new byte[]{}, 12) + title + '\'' +
                StringDecoder2.decode(new byte[]{}, 188) + type +
                StringDecoder.decode(new byte[]{}, 54) + packageName + '\'' +
                StringDecoder2.decode(new byte[]{}, 87) + source +
                StringDecoder2.decode(new byte[]{}, 141) + templateType +
                StringDecoder2.decode(new byte[]{}, 148) + status +
                StringDecoder.decode(new byte[]{}, 154) + extraType +
                StringDecoder2.decode(new byte[]{}, 16) + token + '\'' +
                StringDecoder2.decode(new byte[]{}, 88) + sourceId + '\'' +
                StringDecoder.decode(new byte[]{}, 125) + tagName + '\'' +
                StringDecoder2.decode(new byte[]{}, 187) + adInfo +
                StringDecoder2.decode(new byte[]{}, 113) + clickType +
                StringDecoder2.decode(new byte[]{}, 252) + ext +
                StringDecoder.decode(new byte[]{}, 67) + appDetail +
                StringDecoder2.decode(new byte[]{}, 214) + startTime +
                StringDecoder2.decode(new byte[]{}, 136) + setting +
                StringDecoder2.decode(new byte[]{}, 154) + displayMode +
                StringDecoder.decode(new byte[]{}, 168) + splitType +
                StringDecoder2.decode(new byte[]{}, 185) + expireDuration +
                StringDecoder.decode(new byte[]{}, 28) + pointIds +
                StringDecoder.decode(new byte[]{}, 75) + showCount +
                StringDecoder2.decode(new byte[]{}, 205) + closeType +
                StringDecoder.decode(new byte[]{}, 21) + materialInfo +
                '}';
    }

    //加工成AdMaterial对象
    public AdMaterial getMaterial() {
        // The brand map is passed only when a config exists; otherwise AdInfoUtils.createMaterial
        // receives null for it.
        AdMaterial material = null;
        if (config !=null){
            material = AdInfoUtils.createMaterial(this,config.getBrandMap());
        }else {
            material = AdInfoUtils.createMaterial(this,null);
        }

        if (material != null) {
            // Logs only a non-null material; a null result is returned without logging.
            Logger.info(StringDecoder.decode(new byte[]{}, 213), material.toString());
        }
        return material;
    }

    public AdMaterial getBrandMaterial(){
        AdMaterial material = null;
        // Returns null when there is no config, and otherwise whatever brand info the config
        // holds, which can also be null.
        if (config !=null){
            material = config.getBrandInfo();
        }
        return material;
    }

    public VideoAdMaterial getVideoMaterial() {
        return videoMaterial;
    }

    public int getSplitType() {
        return splitType;
    }

    public ArrayList<AdItemInfo> getItems() {
        return items;
    }

    public boolean isEnabled() {
        // Reads the shared SpManager singleton and not this ad's fields, so every AdModel gives
        // the same answer at a given moment.
        return SpManager.getInstance().isEnabled();
    }

    /**
     * setLoaded, setLoadTime, setStartTime and setRequestTime only store their values; no check
     * ties them together, so callers must set them in the order their flow needs.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public void setItems(ArrayList<AdItemInfo> items) {
        this.items = items;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Backs getLoadTime and setLoadTime; it stays 0 until setLoadTime is called.
     */
    private long loadTime;

    /**
     * Leaves every parsed field at its Java default or initializer: priorityItems and items null,
     * expireDuration 0, displayMode 3, adKey null, and setting and reportParams already created.
     */
    public AdModel() {}

    /** The ad an action button hands to its click listener: none is set. */
    public static AdModel rawAd;

    /** The ad's config (as getConfig). */
    public AdConfig getAdConfig() {
        return config;
    }

    // the fields below are not among those parsed from the server's answer: their defaults apply

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /** An ad that leads to a web page only: it has no app. */
    public boolean isLinkAd() {
        // True only with no appDetail and a non-empty landing URL; with an appDetail present the
        // result is false whatever the URL.
        return appDetail == null && !TextUtils.isEmpty(landingUrl);
    }

    public boolean isMiniProgramAd() {
        return false;
    }

    public boolean isQuickAppAd() {
        return false;
    }

    /** Whether the landing page opens by itself once the video ends. */
    public boolean isAutoOpen() {
        return false;
    }

    public boolean usesAltPackage() {
        return false;
    }

    /** The parameters the ad's reports carry, added while it shows. */
    public Map<String, String> getReportParams() {
        // Returns the field itself, so entries a caller puts into it are stored on this ad.
        return reportParams;
    }

    /** The id of the request that brought this ad: set by the load. */
    public String getRequestId() {
        // Null until setRequestId is called, including for ads built from JSON, since the
        // constructor does not set it.
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The bid of a mediated source for this ad. */
    public BidInfo getBidInfo() {
        // Always returns null here, so callers must handle a missing bid.
        return null;
    }

    /** The page shown when the ad's video ends. */
    public String getEndPageUrl() {
        // Always returns null, as do getMediaPath and getBidInfo; callers of these three must not
        // dereference the result unchecked.
        return null;
    }

    /** Where the ad's media is cached on the device. */
    public String getMediaPath() {
        return null;
    }

    /**
     * Always false, like isMiniProgramAd, isQuickAppAd, isAutoOpen, usesAltPackage and
     * getWebSource, whatever the parsed data holds.
     */
    public boolean isLoadAsync() {
        return false;
    }

    /** Whether the ad's page comes from the ad's own web source. */
    public boolean getWebSource() {
        return false;
    }

}
