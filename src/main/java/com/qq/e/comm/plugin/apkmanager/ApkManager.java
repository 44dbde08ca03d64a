/*
 * Reports whether an app an ad offers is installed. getApkStatus takes the app context from
 * GDTADManager and passes it, with the package name, through ApkStatusManager to InstallChecker,
 * which turns the answer into 1 or 0.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.pkgtools.PackageChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;

/** The apps the plugin's ads offer: their install status on this device. */
public class ApkManager {
    private static final ApkManager instance = new ApkManager();

    public static ApkManager getInstance() {
        return instance;
    }

    public int getApkStatus(String packageName) {
        return ApkStatusManager.getInstance().getStatus(GDTADManager.getInstance().getAppContext(), packageName);
    }

    public static class InstallChecker {
        public static boolean isPackageInstalled(Context context, String packageName) {
            // A null context or a null or empty name counts as not installed, so the package
            // manager is never asked about them.
            if (context == null || packageName == null || packageName.isEmpty()) {
                return false;
            }
            return PackageChecker.isInstalled(context, packageName);
        }
    }
}
