package com.qq.e.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkmanager.util.AppInfoHelper;

public class PackageVersionUtil {
    /** The app's version name (null when the package manager does not know it). */
    public static String getAppVersion() {
        Context context = GDTADManager.getInstance().getAppContext();
        return AppInfoHelper.query(context, context.getPackageName());
    }
}
