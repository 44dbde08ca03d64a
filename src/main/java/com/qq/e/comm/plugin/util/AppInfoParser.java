/*
 * Builds an AppInfo model from an ad JSON object, choosing which nested fields to read from type
 * checks on that same object, and also finds the download URL for such an object. parseAppInfo
 * first attaches channel info from a nested object, then tries isSpecialTypeApp before
 * isDownloadApp, so an object matching both takes the first branch. getAppDownloadUrl applies the
 * same two checks in the same order. Both parse branches end by asking the ApkManager singleton
 * for the status of the package name just set. No state is kept between calls.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.AppChannelInfo;
import com.qq.e.comm.plugin.model.AppInfo;

import org.json.JSONObject;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;

public class AppInfoParser {

    /**
     * Never returns null: when the nested app object is missing, neither branch runs and the
     * AppInfo comes back with only its constructor defaults, not even channel info.
     */
    public static AppInfo parseAppInfo(JSONObject obj) {
        AppInfo appInfo = new AppInfo();
        final JSONObject appJsonObject = obj.optJSONObject(StringDecoder.timer(new byte[]{}, 240));

        if (null != appJsonObject) {
            final JSONObject appChannelJSON = appJsonObject.optJSONObject(StringDecoder.timer(new byte[]{}, 205));
            if (appChannelJSON != null) {
                // Channel info is attached before the type checks, so it is filled even when
                // neither branch below matches.
                appInfo.setChannelInfo(parseAppChannelInfo(appChannelJSON));
            }
        }
        // The appJsonObject null check is repeated in both conditions because the type checks read
        // only the outer object and can pass while the nested object is absent.
        if (isSpecialTypeApp(obj) && appJsonObject != null) {
            appInfo.setAppName(appJsonObject.optString(StringDecoder.timer(new byte[]{}, 22)));
            // The fallback of 5 applies only when the key is missing or not numeric, e.g. an
            // object without it yields rating level 5.
            appInfo.setRatingLevel(appJsonObject.optInt(StringDecoder2.instanceRegistry(new byte[]{},
                                                                           80), 5));
            // A missing count falls back to 100000 here, while the download branch below falls
            // back to 0.
            appInfo.setDownloadCount(appJsonObject.optLong(StringDecoder.timer(new byte[]{}, 149), 100000));
            // optDouble with no fallback gives NaN, not 0, when the key is absent.
            appInfo.setRating(appJsonObject.optDouble(StringDecoder2.instanceRegistry(new byte[]{},
                                                                              47)));
            appInfo.setIconUrl(appJsonObject.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                              154)));
            appInfo.setPackageName(appJsonObject.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                              215)));
            appInfo.setDescription(appJsonObject.optString(StringDecoder.timer(new byte[]{}, 252)));
            appInfo.setPackageSize(appJsonObject.optLong(StringDecoder2.instanceRegistry(new byte[]{},
                                                                            250)));
            // Must come after setPackageName, because the status lookup reads the name back from
            // appInfo.
            appInfo.setApkStatus(ApkManager.getInstance().getApkStatus(appInfo.getPackageName()));
        } else if (isDownloadApp(obj) && appJsonObject != null) {
            JSONObject downloadJSONObj = appJsonObject.optJSONObject(StringDecoder.timer(new byte[]{},
                                                                                         220));
            if (downloadJSONObj != null) {
                JSONObject deeplinkObj = downloadJSONObj.optJSONObject(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                                       57));
                // The name comes from the deeplink object when present, otherwise from the
                // download object under a different key.
                appInfo.setAppName(deeplinkObj != null
                                  ? deeplinkObj.optString(StringDecoder.timer(new byte[]{},
                                                                              252))
                                  : downloadJSONObj.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                              234)));
                // These five fields are read from the app object, not from the download object
                // that was just checked.
                appInfo.setRatingLevel(appJsonObject.optInt(StringDecoder2.instanceRegistry(new byte[]{}, 237)));
                appInfo.setRating(appJsonObject.optDouble(StringDecoder2.instanceRegistry(new byte[]{}, 244)));
                appInfo.setIconUrl(appJsonObject.optString(StringDecoder.timer(new byte[]{}, 73)));
                appInfo.setDescription(appJsonObject.optString(StringDecoder.timer(new byte[]{}, 234)));
                appInfo.setPackageSize(appJsonObject.optLong(StringDecoder.timer(new byte[]{}, 104)));
                JSONObject extJsonObj = downloadJSONObj.optJSONObject(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                                      78));
                String pkgName = null;
                // Where the download count and package name come from depends on the ext object:
                // absent, both come from the app object; present with its detail object, both come
                // from the detail object.
                if (null == extJsonObj) {
                    appInfo.setDownloadCount(appJsonObject.optLong(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                    220)));
                    pkgName = appJsonObject.optString(StringDecoder.timer(new byte[]{},
                                                                          46));
                } else {
                    JSONObject extJsonObjDetail = extJsonObj.optJSONObject(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                                       15));
                    if (null == extJsonObjDetail) {
                        appInfo.setDownloadCount(appJsonObject.optLong(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                        42)));
                        // When the ext object exists but has no detail object, the method returns
                        // here, so package name and apk status are never set.
                        return appInfo;
                    }
                    appInfo.setDownloadCount(extJsonObjDetail.optLong(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                       105)));
                    pkgName = extJsonObjDetail.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                         213));
                }
                appInfo.setPackageName(pkgName);
                appInfo.setApkStatus(ApkManager.getInstance().getApkStatus(appInfo.getPackageName()));
            }
        }
        return appInfo;
    }

    /**
     * Accepts types 19, 12, 5 and 38, a superset of isDirectDownloadType; e.g. 5 passes here but
     * not there.
     */
    private static boolean isDownloadTypeExtended(int interactType) {
        return interactType == 19 || interactType == 12 || interactType == 5
                       || interactType == 38;
    }

    /**
     * Missing string keys become empty strings and a missing update time becomes 0, so the result
     * has every field set even for an empty object.
     */
    private static AppChannelInfo parseAppChannelInfo(JSONObject appChannelJSON) {
        AppChannelInfo channelInfo = new AppChannelInfo();
        channelInfo.setChannelId(appChannelJSON.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                               106)));
        channelInfo.setChannelName(appChannelJSON.optString(StringDecoder.timer(new byte[]{}, 18)));
        channelInfo.setUpdateTime(appChannelJSON.optLong(StringDecoder.timer(new byte[]{}, 49)));
        channelInfo.setVersionName(appChannelJSON.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                               175)));
        channelInfo.setDeveloper(appChannelJSON.optString(StringDecoder.timer(new byte[]{}, 207)));
        channelInfo.setPrivacyUrl(appChannelJSON.optString(StringDecoder.timer(new byte[]{}, 132)));
        return channelInfo;
    }

    public static boolean isDirectDownloadType(int interactType) {
        return interactType == 19 || interactType == 12;
    }

    /**
     * Returns null for a null object, when neither type check matches, or when the download branch
     * has no download object. An object that passes only isSpecialTypeApp but lacks the nested
     * object also falls through to null. Otherwise it returns the string found, which is empty
     * when the key is missing.
     */
    public static String getAppDownloadUrl(JSONObject obj) {
        if (obj != null) {
            String url = "";
            JSONObject specialInfo = obj.optJSONObject(StringDecoder.timer(new byte[]{}, 249));
            if (isSpecialTypeApp(obj) && specialInfo != null) {
                url = specialInfo.optString(StringDecoder2.instanceRegistry(new byte[]{},
                                                                            254));
            } else if (isDownloadApp(obj) && specialInfo != null) {
                JSONObject downloadInfo = specialInfo.optJSONObject(StringDecoder2.instanceRegistry(new byte[]{},
                                                                                                    25));
                if (null == downloadInfo) {
                    return null;
                }
                // The URL is taken from a further nested object when one exists, and from the
                // download object itself otherwise.
                JSONObject urlObject = downloadInfo.optJSONObject(StringDecoder.timer(new byte[]{},
                                                                                      46));
                if (null == urlObject) {
                    url = downloadInfo.optString(StringDecoder.timer(new byte[]{}, 4));
                } else {
                    url = urlObject.optString(StringDecoder.timer(new byte[]{}, 245));
                }
            } else {
                return null;
            }
            return url;
        }
        return null;
    }

    /**
     * Example: a landing flag of 1 with type 19 gives false, flag 0 with type 19 gives true, and
     * flag 1 with type 5 gives true, since only the two direct types are excluded on landing
     * pages. A missing type reads as 0 and gives false.
     */
    public static boolean isDownloadApp(JSONObject obj) {
        if (obj != null) {
            boolean isLanding = obj.optInt(StringDecoder2.instanceRegistry(new byte[]{},
                                                                           213)) == 1;
            int interactiveType = obj.optInt(StringDecoder.timer(new byte[]{}, 213));
            // a landing page with a direct download type is not treated as a download app
            if (isLanding && isDirectDownloadType(interactiveType)) {
                return false;
            }
            return isDownloadTypeExtended(interactiveType);

        }
        return false;
    }

    /**
     * True only when the value under its key is exactly 38; a null object or missing key (read as
     * 0) gives false.
     */
    public static boolean isSpecialTypeApp(JSONObject obj) {
        if (obj != null) {
            final int interact = obj.optInt(StringDecoder2.instanceRegistry(new byte[]{},
                                                                            37));
            return interact == 38;
        }
        return false;
    }
}
