/*
 * Turns an ad's addresses into Android view intents and starts them: its deeplink, a store page
 * built from the app's package, or its landing or end page. Every jump goes through viewIntent and
 * start, so a missing handler is logged and becomes false instead of an exception. openDeeplink
 * first checks that some app resolves the address, then reports the outcome as a DeeplinkResult
 * with a code. isAppInstalled and getSwitchValue are plain queries that start nothing.
 */
package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pkgtools.PackageChecker;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.mobilead.model.BackUrlInfo;

/** Where an ad's click leads: its deeplink, the app, the app's store page, or its landing page in the browser. */
public class AdJumpUtils {

    private static final String TAG = "AdJumpUtils";

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package gives false without asking the package checker.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PackageChecker.isInstalled(context, packageName);
    }

    /** Whether some app on the device opens this address. */
    public static boolean canOpen(Context context, String url) {
        // Resolving before starting lets a caller probe an address without leaving the screen; a
        // null or empty address is never resolved.
        return context != null && !TextUtils.isEmpty(url)
                && viewIntent(url).resolveActivity(context.getPackageManager()) != null;
    }

    public static DeeplinkResult openDeeplink(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int sourceType) {
        String deeplink = adModel.getDeeplink();
        // An empty deeplink gives code 1, so callers can tell a missing link from one that failed
        // to open.
        if (TextUtils.isEmpty(deeplink)) {
            return new DeeplinkResult(false, 1, "no deeplink");
        }
        // Success gives code 0. If no app resolves the deeplink, or starting it throws, the result
        // is code 2 with the address in the message.
        return canOpen(context, deeplink) && start(context, viewIntent(deeplink))
                ? new DeeplinkResult(true, 0, "")
                : new DeeplinkResult(false, 2, "no app opens " + deeplink);
    }

    /** The advertised app's page in the app store. */
    public static void openDetailPage(Context context, AdModel adModel, boolean isDialog, String posId, int sourceType) {
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
            // The store address is built from the package name. With no package, nothing opens and
            // nothing is logged.
            start(context, viewIntent("market://details?id=" + appInfo.getPackageName()));
        }
    }

    public static void openUrl(Context context, String url, AdModel adModel, String posId, String position, String sourceType) {
        if (!TextUtils.isEmpty(url)) {
            start(context, viewIntent(url));
        }
    }

    /** The ad's landing page. */
    public static void jumpToLanding(Context context, AdModel adModel, boolean isDialog, boolean fromEnd, BackUrlInfo backUrlInfo,
                                     String posId, int clickArea, int sourceType, int position, boolean notifyListener,
                                     String closeFlag, int progress, boolean fromWindow, int jumpType) {
        openUrl(context, adModel.getLandingUrl(), adModel, posId, String.valueOf(position), String.valueOf(sourceType));
    }

    /** The page the ad shows when its video has ended. */
    public static void jumpToEndPage(Context context, AdModel adModel, boolean isDialog, boolean fromEnd, BackUrlInfo backUrlInfo,
                                     String posId, int clickArea, int sourceType, int position, boolean notifyListener,
                                     String closeFlag, int progress, boolean fromWindow) {
        openUrl(context, adModel.getEndPageUrl(), adModel, posId, String.valueOf(position), String.valueOf(sourceType));
    }

    /** The switch at this bit of a config's switch word: 1 on, 0 off. */
    public static int getSwitchValue(int switches, int bit) {
        // Shifts the chosen bit down and masks it: switches 10 (binary 1010) gives 1 at bit 1 and
        // 0 at bit 2.
        return (switches >> bit) & 1;
    }

    static Intent viewIntent(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity,
        // such as the application context.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.error(TAG, "cannot open " + intent.getData(), e);
            return false;
        }
    }
}
