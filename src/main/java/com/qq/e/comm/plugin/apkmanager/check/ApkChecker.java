/*
 * Answers whether a package is installed by handing the question to ApkManager's InstallChecker;
 * null or empty input gives false.
 */
package com.qq.e.comm.plugin.apkmanager.check;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.ApkManager;

public class ApkChecker {
    public static boolean isInstalled(Context context, String packageName) {
        return ApkManager.InstallChecker.isPackageInstalled(context, packageName);
    }
}
