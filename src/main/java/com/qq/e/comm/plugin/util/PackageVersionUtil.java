package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;

public class PackageVersionUtil {
    /** The app's version name (null when the package manager does not know it). */
    public static String getAppVersion() {
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
