/*
 * Decides, for ad JSON objects from a load response, whether each ad's target package is installed
 * and what follows from that, and pulls the ad array out of the response. getAdArrayFromResponse
 * walks the response down to one position's ad array and reports the first step that fails.
 * filterAds then checks each ad's package with ApkChecker and drops ads whose install action
 * conflicts with the install state. It records those drops in one EnableApiHelper that it commits
 * at the end, and reports them as events. Other helpers classify ads by type codes, move ad
 * timestamps onto the elapsed-realtime base, and cache a once-only permission check in a shared
 * volatile field.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.ad.EnableApiHelper;
import com.qq.e.comm.plugin.ad.LoadParam;
import com.qq.e.comm.plugin.apkmanager.check.ApkChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.load.LoadErrorReporter;
import com.qq.e.comm.plugin.load.LoadParamFormatter;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.stat.EventReporter;
import com.qq.e.comm.plugin.stat.ReportInfo;
import com.qq.e.comm.plugin.stat.ReportParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.guard.runtime.strings.decoder.StringDecoder;
import app.guard.runtime.strings.decoder.StringDecoder2;

public class AdInstallUtil {

    /**
     * Tri-state cache for hasDeclaredPermission: null means not yet checked. No code here sets it
     * back to null once it is set. It is volatile so that the double-checked locking there shows
     * the value to other threads.
     */
    private static volatile Boolean hasRequiredPermission;


    /**
     * Returns 2 when the ad's package is installed and its install-action field is 1, and 1 when
     * the package is not installed and the field is 2. Every other case returns 0, including ads
     * that are not download, action-code-25 or ad-type-1000 ads. For example, an installed package
     * with action 1 gives 2. These two cases are the same ones filterAds drops.
     */
    public static int getApkOperation(Context context, JSONObject oRtbResponseData) {
        boolean downloadApp = AppInfoParser.isDownloadApp(oRtbResponseData);
        boolean actionCode25 = isActionCode25(oRtbResponseData);
        boolean adType1000 = isAdType1000(oRtbResponseData);

        JSONObject oRef = oRtbResponseData.optJSONObject(StringDecoder.decode(new byte[]{}, 125));
        String oRefAppPackage = null;
        if (oRef != null) {
            oRefAppPackage = oRef.optString(StringDecoder2.decode(new byte[]{}, 125));
        }
        // An ad-type-1000 ad only counts when its nested object names a package; otherwise it
        // falls through to 0.
        adType1000 = adType1000 && !TextUtils.isEmpty(oRefAppPackage);

        if (downloadApp || actionCode25 || adType1000) {

            // The package source follows the same priority as in filterAds: download info first,
            // then a fixed decoded package for action code 25, then the nested package.
            String pack = null;
            if (downloadApp) {
                pack = AppInfoParser.parseAppInfo(oRtbResponseData).getPackageName();
            } else if (actionCode25) {
                pack = StringDecoder.decode(new byte[]{}, 210);
            } else if (adType1000) {
                pack = oRefAppPackage;
            }

            boolean enableApi = ApkChecker.isInstalled(context, pack);
            // optInt yields 0 when the field is missing, which matches neither case and so leads
            // to 0.
            int installAction = oRtbResponseData.optInt(StringDecoder2.decode(new byte[]{}, 128));
            if (enableApi && installAction == 1) {
                return 2;
            } else if (!enableApi && installAction == 2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * parse the ads data array from the response.
     * if error occurs, report it.
     *
     * @param reporter       used for error report
     * @param shouldLogCount passed on to the error report
     * @return {@code Pair [ads array, or null when error occurs]},
     * {@code Pair [code, status]}
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> getAdArrayFromResponse(JSONObject response,
                                                                                 String posId, ReportInfo reporter, boolean shouldLogCount) {
        // Each failure is reported through LoadErrorReporter before returning. The second pair
        // value (2001 to 2005) differs per failing step, and 2000/2000 marks success.
        Pair<JSONArray, Pair<Integer, Integer>> ret;
        int retCode = response.optInt(StringDecoder.decode(new byte[]{}, 7));
        if (retCode != 0) { // the response reports an error
            LoadErrorReporter.report(reporter, retCode, shouldLogCount);
            ret = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
                    5004, 2001));
        } else {
            JSONObject data = response.optJSONObject(StringDecoder2.decode(new byte[]{}, 35));
            if (data == null) {
                LoadErrorReporter.report(reporter, 5004, shouldLogCount);
                ret = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
                        5004, 2002));
            } else {
                JSONObject posData = data.optJSONObject(posId);
                if (posData == null) {
                    LoadErrorReporter.report(reporter, 5004, shouldLogCount);
                    ret = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
                            5004, 2003));
                } else {
                    // A non-zero position-level error code is passed through as the first pair
                    // value, unlike the other failures, which use 5004.
                    int posErrorCode = posData.optInt(StringDecoder2.decode(new byte[]{}, 17));
                    if (posErrorCode != 0) {
                        LoadErrorReporter.report(reporter, posErrorCode, shouldLogCount);
                        ret = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
                                posErrorCode, 2004));
                    } else {
                        JSONArray array = posData.optJSONArray(StringDecoder2.decode(new byte[]{}, 5));
                        // An empty array is treated like a missing one: it is reported with 5025
                        // but returned with 5004.
                        if (array == null || array.length() <= 0) {
                            LoadErrorReporter.report(reporter, 5025, shouldLogCount);
                            ret = new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(
                                    5004, 2005));
                        } else {
                            ret = new Pair<JSONArray, Pair<Integer, Integer>>(array, new Pair<Integer, Integer>(
                                    2000, 2000));
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same as the four-argument overload, but without collecting per-ad install flags.
     */
    public static List<JSONObject> filterAds(JSONArray ads, LoadParam loadParam, String llSpId) {
        return filterAds(ads, loadParam, llSpId, null);
    }

    /**
     * Returns the ads that survive the install check, in input order. When isInstalledArr is given
     * it must match ads in length, or an empty list comes back at once; entry i is set true only
     * for an ad dropped for its install state. Example: with three ads where only the second is
     * installed with action 1, the result is the first and third, and isInstalledArr becomes
     * {false, true, false}.
     */
    public static List<JSONObject> filterAds(JSONArray ads, LoadParam loadParam, String llSpId,
                                             boolean[] isInstalledArr) {
        List<JSONObject> validAds = new ArrayList<JSONObject>();
        // Collects the report params of every dropped ad for the summary sent when all ads are
        // dropped.
        JSONArray installArr = new JSONArray();

        if (ads != null) {
            // The length check runs before any ad is evaluated, so a mismatch records no events
            // and commits nothing.
            if (isInstalledArr != null && ads.length() != isInstalledArr.length) {
                GDTLogger2.print(StringDecoder.decode(new byte[]{}, 113));
                return validAds;
            }
            GDTLogger2
                    .log(StringDecoder2.decode(new byte[]{}, 113) + ads.length(), new Object[0]);
            EnableApiHelper enableApiHelper = new EnableApiHelper();
            Context context = GDTADManager.getInstance().getAppContext();

            for (int i = 0; i < ads.length(); ++i) {
                JSONObject adJSONObject = ads.optJSONObject(i);
                boolean isDownload = AppInfoParser.isDownloadApp(adJSONObject);
                boolean actionCode25 = isActionCode25(adJSONObject);
                boolean adType1000 = isAdType1000(adJSONObject);

                // Ads of none of the three install-related kinds skip the package lookup and are
                // always kept.
                if (!isDownload && !actionCode25 && !adType1000) {
                    // not filtered, kept as it is
                    validAds.add(adJSONObject);
                    if (isInstalledArr != null) {
                        isInstalledArr[i] = false;
                    }
                    continue;
                }

                String pack = null;
                boolean enableApi = false;
                if (isDownload) {
                    pack =
                            AppInfoParser.parseAppInfo(adJSONObject).getPackageName();
                    enableApi = ApkChecker.isInstalled(context, pack);
                } else if (actionCode25) {
                    pack = StringDecoder2.decode(new byte[]{}, 118);
                    enableApi = ApkChecker.isInstalled(context, pack);
                } else if (adType1000) {
                    JSONObject oRef = adJSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 222));
                    if (oRef != null) {
                        pack = oRef.optString(StringDecoder.decode(new byte[]{}, 225));
                    }
                    // With no package to check, an ad-type-1000 ad is kept rather than dropped.
                    if (TextUtils.isEmpty(pack)) {
                        validAds.add(adJSONObject);
                        if (isInstalledArr != null) {
                            isInstalledArr[i] = false;
                        }
                        continue;
                    }
                    enableApi = ApkChecker.isInstalled(context, pack);
                }

                // A missing field reads as 0, which matches neither drop case and so keeps the ad.
                int installAction = adJSONObject.optInt(StringDecoder.decode(new byte[]{}, 174));

                try {
                    boolean hasDone = false;
                    // Installed with action 1 records event kind 2, and not installed with action
                    // 2 records kind 1, mirroring getApkOperation's return values. Any other
                    // combination keeps the ad.
                    if (enableApi && installAction == 1) {
                        enableApiHelper.addEvent(adJSONObject.optString(StringDecoder.decode(new byte[]{}, 11)), 2);
                        hasDone = true;
                    } else if (!enableApi && installAction == 2) {
                        enableApiHelper.addEvent(adJSONObject.optString(StringDecoder2.decode(new byte[]{}, 105)), 1);
                        hasDone = true;
                    } else {
                        validAds.add(adJSONObject);
                    }
                    if (isInstalledArr != null) {
                        isInstalledArr[i] = hasDone;
                    }
                    // Kept ads need no reporting, so only dropped ads reach the reports below.
                    if (!hasDone) {
                        continue;
                    }
                    PackageInstallReporter.reportInstallTime(context, pack, loadParam, llSpId);
                    ReportParams params = new ReportParams();
                    params.put(StringDecoder.decode(new byte[]{}, 87), pack);
                    params.put(StringDecoder.decode(new byte[]{}, 117), System.currentTimeMillis() + "");
                    // The value stored under this key depends on whether the package was
                    // installed.
                    String openAfterConfig = enableApi ? StringDecoder2.decode(new byte[]{}, 44) : StringDecoder.decode(new byte[]{}, 177);
                    params.put(StringDecoder.decode(new byte[]{}, 102), openAfterConfig);
                    params.put(StringDecoder.decode(new byte[]{}, 154), llSpId);
                    params.put(StringDecoder.decode(new byte[]{}, 249),
                            LoadParamFormatter.format(loadParam));
                    installArr.put(params);
                    ReportInfo reportInfo = new ReportInfo();
                    reportInfo.setPosId(loadParam.getPosId());
                    reportInfo.setAdType(loadParam.getAdType());
                    reportInfo.setAdId(adJSONObject.optString(StringDecoder2.decode(new byte[]{}, 121)));
                    reportInfo.setAdData(adJSONObject);
                    EventReporter.report(100202, reportInfo, installAction, params);
                    // The second event passes the ad type value as its extra argument and is
                    // skipped when the load has no ad type.
                    if (loadParam.getAdType() != null) {
                        EventReporter.report(100212,
                                reportInfo, loadParam.getAdType().getValue(), params);
                    }
                } catch (Exception e) {
                    // An exception while handling one ad is logged, and the loop moves on to the
                    // next ad.
                    GDTLogger2.log(StringDecoder2.decode(new byte[]{}, 159) + e.getMessage(), new Object[0]);
                }
            }

            int laterSize = validAds.size();
            // For splash loads the first surviving ad is left alone. Each later ad whose field
            // under the decoded key is empty gets event kind 3 recorded, though it stays in the
            // returned list.
            if (loadParam.getAdType() == AdType.SPLASH && laterSize > 1) {
                // splash ads after the first one
                for (int i = 1; i < laterSize; ++i) {
                    JSONObject adJSONObject = validAds.get(i);
                    if (TextUtils.isEmpty(adJSONObject.optString(StringDecoder.decode(new byte[]{}, 204)))) {
                        enableApiHelper.addEvent(adJSONObject.optString(StringDecoder.decode(new byte[]{}, 113)), 3);
                    }
                }
            }

            // Called once, after both loops have added their events to the same helper.
            enableApiHelper.commit();
        }

        // Sent only when the input had ads, none survived, and the load has an ad type; it carries
        // the params of every dropped ad and goes out through reportNow.
        if (ads != null && ads.length() > 0 && validAds.size() == 0 && loadParam.getAdType() != null) {
            ReportParams params = new ReportParams();
            params.put(StringDecoder2.decode(new byte[]{}, 229), installArr);
            EventReporter.reportNow(100222,
                    new ReportInfo().setPosId(loadParam.getPosId()), loadParam.getAdType().getValue(), params);
        }

        GDTLogger2.log(StringDecoder.decode(new byte[]{}, 168) + validAds.size(), new Object[0]);
        return validAds;
    }


    /**
     * Logs and reports event 1130005 only when the device runs API 30 or later, the app targets 30
     * or later (the case where Android's package visibility rules apply), and the manifest lacks
     * the permission checked by hasDeclaredPermission.
     */
    public static void checkQueryPermission(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30) {
                if (!hasDeclaredPermission(context)) {
                    GDTLogger2.log(StringDecoder.decode(new byte[]{},
                            225), new Object[0]);
                    EventReporter.reportEvent(1130005, null);
                }
            }
        }
    }

    /**
     * Returns a time on the SystemClock.elapsedRealtime base. A stored timestamp that is not in
     * the future is treated as wall-clock when it is at least 157,680,000,000 ms, and is shifted
     * by subtracting now and adding elapsed realtime. Smaller values count as elapsed-based and
     * are clamped to the current elapsed time. A missing or future timestamp, or a null adInfo,
     * yields the current elapsed time. Example: a wall-clock stamp 10,000 ms ago maps to
     * elapsedRealtime() minus 10,000.
     */
    public static long getAdjustedTime(BaseAdInfo adInfo) {
        long cts;
        if (adInfo != null) {
            cts = adInfo.getTimestamp();
            if (adInfo.hasTimestamp() && cts <= System.currentTimeMillis()) {
                // wall-clock values are converted to the elapsed realtime base
                if (cts >= 5 * 365 * 24 * 3600 * 1000L) {
                    cts = cts - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                } else if (cts > SystemClock.elapsedRealtime()) {
                    cts = SystemClock.elapsedRealtime();
                }
            } else {
                cts = SystemClock.elapsedRealtime();
            }
        } else {
            cts = SystemClock.elapsedRealtime();
        }
        return cts;
    }

    private static boolean isTypeThree(int type) {
        return 3 == type;
    }

    /**
     * optInt returns 0 for a missing field, so a null object or an absent field both give false.
     */
    public static boolean isActionCode25(JSONObject oRtbResponseData) {
        return oRtbResponseData != null && oRtbResponseData.optInt(StringDecoder.decode(new byte[]{},
                26)) == 25;
    }

    @Deprecated
    public static boolean isTypeThreeObject(JSONObject adObject) {
        return adObject != null && isTypeThree(adObject.optInt(StringDecoder2.decode(new byte[]{},
                214)));
    }

    private static boolean isTypeFortySix(int type) {
        return 46 == type;
    }

    public static boolean isAdType1000(JSONObject oRtbResponseData) {
        // A null object or a missing field gives false, because optInt returns 0.
        return oRtbResponseData != null && oRtbResponseData.optInt(StringDecoder2.decode(new byte[]{}, 74)) == 1000;
    }

    @Deprecated
    public static boolean isInstallTypeObject(JSONObject adObject) {
        return adObject != null && isTypeFortySix(adObject.optInt(StringDecoder2.decode(new byte[]{}, 215)));
    }

    /**
     * Matches product type 3, while isApkAd matches creative type 46; isInstallAd accepts either.
     */
    public static boolean isSpecialAd(BaseAdInfo adInfo) {
        return adInfo != null && isTypeThree(adInfo.getProductType());
    }

    /**
     * Scans the app's own requested permissions once for the decoded permission name and caches
     * the answer; later calls return the cache without querying PackageManager. The field is set
     * to false before the scan, so a NameNotFoundException or a null permission list leaves false
     * cached. A null context returns false without caching anything.
     */
    public static boolean hasDeclaredPermission(Context context) {
        if (context != null) {
            if (hasRequiredPermission == null) {
                synchronized (AdInstallUtil.class) {
                    if (hasRequiredPermission == null) {
                        hasRequiredPermission = false;

                        PackageManager manager = context.getPackageManager();
                        String packageName = context.getPackageName();
                        try {
                            PackageInfo mPInfo = manager.getPackageInfo(packageName,
                                    PackageManager.GET_PERMISSIONS);
                            String[] permissions = mPInfo.requestedPermissions;

                            if (permissions != null) {
                                for (String p : permissions) {
                                    if ((StringDecoder2.decode(new byte[]{}, 27)).equals(p)) {
                                        hasRequiredPermission = true;
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {

                        }

                    }
                }
            }
            return hasRequiredPermission;
        }
        return false;
    }

    /**
     * Asks ApkStatusManager rather than ApkChecker, and only status 1 counts as installed. adInfo
     * must be non-null, since isAppAd is called on it directly.
     */
    public static boolean isApkInstalled(Context context, BaseAdInfo adInfo) {
        if (adInfo.isAppAd()) {
            String pack = adInfo.getAppInfo().getPackageName();

            int installResult = ApkStatusManager.getInstance().getStatus(context, pack);
            return installResult == 1;
        }
        return false;
    }

    public static boolean isApkAd(BaseAdInfo adInfo) {
        return adInfo != null && isTypeFortySix(adInfo.getCreativeType());
    }

    public static boolean isInstallAd(BaseAdInfo adInfo) {
        return adInfo != null && (isApkAd(adInfo) || isSpecialAd(adInfo));
    }

    @Deprecated
    public static boolean isInstallOrSpecial(JSONObject adObject) {
        return isInstallTypeObject(adObject) || isTypeThreeObject(adObject);
    }

    public static void reportAdInfo(JSONObject adJSONObject, Context appContext)
            throws JSONException {
        // Does nothing when the ad is null or its field under the first decoded key is empty.
        if (adJSONObject == null || TextUtils.isEmpty(adJSONObject.optString(StringDecoder.decode(new byte[]{},
                80)))) {
            return;
        }
        if (appContext != null) {
            int needEnableCollectAppList = GDTADManager.getInstance().getSM().getInteger(
                    StringDecoder2.decode(new byte[]{}, 22), 0);
            // Stores the ad's field only when the context is non-null and the setting read through
            // getSM() equals 1 (default 0).
            if (needEnableCollectAppList == 1) {
                SharedPrefsHelper.putString2(
                        StringDecoder.decode(new byte[]{}, 224),
                        adJSONObject.optString(StringDecoder2.decode(new byte[]{}, 221)));
            }
        }
    }

    /**
     * Returns null unless the context is non-null and the getSM() setting equals 1. In that case
     * an absent stored value comes back as an empty string.
     */
    public static String getConfigValue(Context mContext) {
        String config = null;
        if (mContext != null) {
            int needEnableCollectAppList = GDTADManager.getInstance().getSM().getInteger(
                    StringDecoder2.decode(new byte[]{}, 172), 0);
            if (needEnableCollectAppList == 1) {
                config = SharedPrefsHelper.getString2(StringDecoder.decode(new byte[]{}, 36), "");
            }
        }
        return config;
    }
}
