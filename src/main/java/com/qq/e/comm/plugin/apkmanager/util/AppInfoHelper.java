package com.qq.e.comm.plugin.apkmanager.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoHelper {
    /** The installed version of a package, or null when it is not installed. */
    public static String query(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
