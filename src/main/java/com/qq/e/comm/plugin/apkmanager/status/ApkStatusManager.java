/*
 * Turns a package's install check into the status number ads carry, through one shared instance.
 */
package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.ApkManager;

/** An app's install status: 1 installed, 0 not. */
public class ApkStatusManager {
    private static final ApkStatusManager instance = new ApkStatusManager();

    public static ApkStatusManager getInstance() {
        return instance;
    }

    public int getStatus(Context context, String packageName) {
        // A null context or an empty name gives 0, the same as an app that is not installed.
        return ApkManager.InstallChecker.isPackageInstalled(context, packageName) ? 1 : 0;
    }
}
