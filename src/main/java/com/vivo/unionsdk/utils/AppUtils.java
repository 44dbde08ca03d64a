/*
 * Static helpers that read facts about this app and other installed packages through the package
 * manager and system services, plus a few fixed SDK switches. Package lookups share packageInfo,
 * which turns a null context, an empty name or a missing package into null. Each getter then maps
 * that null to its own default. The helpers that take no context get it from SdkInitializer and
 * answer false when none is set.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkInitializer;

/** App and package facts for the game SDK (versions, process, network, orientation). */
public class AppUtils {
    /** The SDK's version. */
    public static final String SDK_VERSION = "4741";

    /** The SDK carries the new channel (SdkImpl) beside the legacy client channel. */
    public static boolean isSupportNew() {
        return true;
    }

    public static String getProcessName(Context context) {
        // From API 28 the process name is available directly; older systems search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Returns null when the activity service or its process list is unavailable, or when no
        // entry matches this pid.
        return null;
    }

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // -1 marks a missing package, so getPackageVersion gives "-1" for it.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersion(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static String getPackageVersion(Context context, String packageName) {
        return String.valueOf(getVersionCode(context, packageName));
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context, context.getPackageName());
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getMetaInt(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing metadata bundle, a missing key or any lookup error all give 0, so a stored
            // 0 can't be told apart from an absent entry.
            return meta == null ? 0 : meta.getInt(name);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isDebugBuild() {
        Context context = SdkInitializer.getContext();
        // False when the SDK holds no context yet; otherwise true only for a build with the
        // debuggable flag.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The SDK still works with the client's old versions (below 600). */
    public static boolean isLowVersionAllowed() {
        return true;
    }

    /** The SDK's test mode: off. */
    public static boolean isTestMode() {
        return false;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkAvailable() {
        Context context = SdkInitializer.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens a web address outside the game (a browser or the store). */
    public static void openPage(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.e("AppUtils", "no app for " + url, e);
        }
    }

    /** Ends the game's process (the account page's forced exit). */
    public static void killGame() {
        // Ends the current process at once, without the usual activity shutdown.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Only a null or empty value falls back to the default. Any other text that is not "true"
        // (ignoring case) gives false; for example, "yes" gives false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        // A null context or an empty name gives null without asking the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
