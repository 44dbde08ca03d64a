package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.model.AdActionInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.mobilead.cache.DownloadTaskRegistry;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * What a click on an ad does: its deeplink first; for an app ad, the app when installed, else its
 * download (or its store page); otherwise its landing page. Returns where it led:
 * 1 deeplink, 2 the app, 3 the landing page, 4 the download or store page.
 */
public class ClickUtils {

    /** Lets the ad's screen take over a jump to the browser, and hears when a jump is done. */
    public interface Callback {
        boolean interceptJump(AdModel adModel, boolean toBrowser);

        void onJumpFinished(AdModel adModel);
    }

    public static int click(Context context, AdModel adModel, boolean autoDownload, boolean clickVideo, int clickFrom,
                            int clickTo, String posId, String requestId, BackUrlInfo backUrlInfo, int sourceType,
                            int position, Callback callback) {
        if (!TextUtils.isEmpty(adModel.getDeeplink())) {
            DeeplinkResult result = AdJumpUtils.openDeeplink(context, adModel, backUrlInfo, sourceType);
            AdReporter.reportDeeplink(adModel, result.success ? 0 : 1, result.code, result.message, posId, clickFrom, clickTo,
                    adModel.getToken());
            if (result.success) {
                return finished(1, adModel, callback);
            }
        }
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
            String packageName = appInfo.getPackageName();
            if (AdJumpUtils.isAppInstalled(context, packageName)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null && AdJumpUtils.start(context, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
                    return finished(2, adModel, callback);
                }
            }
            if (autoDownload) {
                DownloadTaskRegistry.getInstance().getTask(adModel).onButtonClick(1, 1);
            } else {
                AdJumpUtils.openDetailPage(context, adModel, false, posId, sourceType);
            }
            return finished(4, adModel, callback);
        }
        if (callback != null && callback.interceptJump(adModel, true)) {
            return 3;
        }
        AdJumpUtils.openUrl(context, adModel.getLandingUrl(), adModel, posId, String.valueOf(position), String.valueOf(sourceType));
        return finished(3, adModel, callback);
    }

    public static void clickWithoutCallback(Context context, AdModel adModel, boolean autoDownload, boolean clickVideo,
                                            int clickFrom, int clickTo, String posId, String requestId,
                                            BackUrlInfo backUrlInfo, int sourceType, int position) {
        click(context, adModel, autoDownload, clickVideo, clickFrom, clickTo, posId, requestId, backUrlInfo, sourceType,
                position, null);
    }

    /** A click on the ad's channel area: where it leads is the same as for any click. */
    public static int handleChannelClick(Context context, AdModel adModel, boolean autoDownload, boolean clickVideo,
                                         String posId, String requestId, BackUrlInfo backUrlInfo, int sourceType,
                                         int position, Callback callback) {
        return click(context, adModel, autoDownload, clickVideo, -1, -1, posId, requestId, backUrlInfo, sourceType,
                position, callback);
    }

    /** A click from a web page of the ad. */
    public static int performClick(Context context, AdModel adModel, boolean autoDownload, boolean clickVideo,
                                   String posId, String token, BackUrlInfo backUrlInfo, int sourceType, int position) {
        return click(context, adModel, autoDownload, clickVideo, -1, -1, posId, token, backUrlInfo, sourceType, position,
                null);
    }

    /** Whether the ad's action is a form, which opens its landing page whatever the ad is. */
    public static boolean isCustomClick(AdModel adModel) {
        AdActionInfo actionInfo = adModel.getActionInfo();
        return actionInfo != null && actionInfo.isFormAction();
    }

    public static int performCustomClick(Context context, AdModel adModel, int from, String posId, int position,
                                         int sourceType) {
        AdJumpUtils.openUrl(context, adModel.getLandingUrl(), adModel, posId, String.valueOf(position),
                String.valueOf(sourceType));
        return 3;
    }

    /** Whether a click on the ad's picture counts as a click on the ad. */
    public static boolean isMaterialClickable(AdModel adModel) {
        AdActionInfo actionInfo = adModel.getActionInfo();
        return actionInfo == null || !actionInfo.isValidAction() || actionInfo.isClickAction();
    }

    private static int finished(int result, AdModel adModel, Callback callback) {
        if (callback != null) {
            callback.onJumpFinished(adModel);
        }
        return result;
    }
}
