/*
 * Answers whether a package is installed by asking the package manager for its info; a missing
 * package turns into false.
 */
package com.pkgtools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
