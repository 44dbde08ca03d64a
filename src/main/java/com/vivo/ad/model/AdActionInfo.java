/*
 * Holds one ad interaction parsed from a JSON object: a label, an integer action type, optional
 * image, video and icon layouts, an optional sensor config and a count. The static type tests
 * group the type codes, and the instance tests apply them to the stored type. Codes 4 and 7 count
 * as both click and form, so more than one test can be true for the same action. isValidAction
 * checks that the label is present and that the layouts the type needs were parsed, so an object
 * built by the empty constructor reports false.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class AdActionInfo implements Serializable {

    private String label;
    /**
     * -1 matches no type test, so an action whose JSON lacks the type key is neither click,
     * download, form, play nor special, and it is invalid.
     */
    private int actionType = -1;
    private AdLayoutInfo imageInfo;
    private AdLayoutInfo videoInfo;
    private AdLayoutInfo iconInfo;
    private SensorConfig sensorConfig;
    private int count;

    public AdActionInfo() {
    }

    public AdActionInfo(JSONObject jsonObject) {
        label = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 33), jsonObject);
        actionType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 19), jsonObject, -1);
        // Each nested layout or sensor block is built only when its key holds an object; otherwise
        // the field stays null, which isValidAction and ExposureInfo check for.
        JSONObject imageInfoObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 70), jsonObject);
        if (imageInfoObj != null)
            imageInfo = new AdLayoutInfo(imageInfoObj);
        JSONObject videoInfoObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 147), jsonObject);
        if (videoInfoObj != null)
            videoInfo = new AdLayoutInfo(videoInfoObj);
        JSONObject iconInfoObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 128), jsonObject);
        if (iconInfoObj != null)
            iconInfo = new AdLayoutInfo(iconInfoObj);
        JSONObject sensorConfigObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 100), jsonObject);
        if (sensorConfigObj != null)
            sensorConfig = new SensorConfig(sensorConfigObj);

        // Unlike actionType, no default is passed here, so the value for a missing key is whatever
        // the two-argument JsonParserUtil.getInt returns.
        count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 86), jsonObject);

    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AdLayoutInfo getImageInfo() {
        return imageInfo;
    }

    public AdLayoutInfo getVideoInfo() {
        return videoInfo;
    }

    public int getCount() {
        return count;
    }

    public AdLayoutInfo getIconInfo() {
        return iconInfo;
    }

    public SensorConfig getSensorConfig() {
        return sensorConfig;
    }

    public int getActionType() {
        return actionType;
    }

    public static boolean isClickType(int type) {
        return type == 0 ||
                type == 4 ||
                type == 7;
    }

    public static boolean isDownloadType(int type) {
        return type == 5;
    }

    public static boolean isFormType(int type) {
        return type == 3 ||
                type == 4 ||
                type == 7;
    }

    public static boolean isPlayType(int type) {
        return type == 1 ||
                type == 2;
    }

    public boolean isClickAction() {
        return isClickType(actionType);
    }

    public boolean isDownloadAction() {
        return isDownloadType(actionType);
    }

    public boolean isFormAction() {
        return isFormType(actionType);
    }

    public boolean isPlayAction() {
        return isPlayType(actionType);
    }

    /**
     * Example: type 1 with a valid image and a non-null icon passes; type 0 with a valid image but
     * no video fails.
     */
    public boolean isValidAction() {
        // A null or empty label fails every type.
        if (TextUtils.isEmpty(label)) {
            return false;
        }
        if (actionType == 0
                || actionType == 4
                || actionType == 7) {
            return imageInfo != null && imageInfo.isValid() && videoInfo != null && videoInfo.isValid();
        } else if (actionType == 1
                || actionType == 2) {
            // The icon only has to be present here; its isValid result is not checked.
            return imageInfo != null && imageInfo.isValid() && iconInfo != null;
        } else if (actionType == 3
                || actionType == 5) {
            return imageInfo != null && imageInfo.isValid();
        } else if (actionType == 6) {
            return imageInfo != null && imageInfo.isValid();
        }
        // Any other code, including the default -1, is invalid.
        return false;
    }

    public boolean isSpecialAction() {
        return actionType == 6;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setVideoInfo(AdLayoutInfo videoInfo) {
        this.videoInfo = videoInfo;
    }


    public void setSensorConfig(SensorConfig sensorConfig) {
        this.sensorConfig = sensorConfig;
    }

    public String getLabel() {
        return label;
    }
}
