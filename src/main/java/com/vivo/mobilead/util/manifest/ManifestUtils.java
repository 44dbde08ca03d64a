/*
 * Checks the app's own manifest at runtime: whether an activity class resolves inside the package,
 * and whether each required permission is declared. When a check fails, the method throws
 * IllegalStateException instead of returning false, so callers stop on the first problem. A
 * permission that is declared but not granted on API 23+ is only logged.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.Logger;

import app.protect.text.codec.core.StringDecoder;
import app.protect.text.codec.core.StringDecoder2;

public class ManifestUtils {
    private static String TAG = "CheckManifestUtils";

    /**
     * Builds an explicit intent for the class inside the app's own package. A null resolution
     * means no matching activity is declared, which logs and throws, so true is the only value
     * ever returned.
     */
    public static boolean checkActivity(Context context, String activityClassName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityClassName);
        if (packageManager.resolveActivity(intent, 0) == null) {
            Log.i(TAG, activityClassName + StringDecoder2.decode(new byte[]{}, 105));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 72) + activityClassName + StringDecoder.decode(new byte[]{}, 169));
        } else {
            return true;
        }
    }

    public static void checkPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String[] permissions = ManifestConstants.REQUIRED_PERMISSIONS;
        for (String permission : permissions) {
            // A permission missing from the manifest is fatal, and this is checked before the
            // runtime grant.
            if (!hasPermission(permission, context)) {
                Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 7));
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 7) + permission + StringDecoder.decode(new byte[]{}, 113));
            }
            // -1 is PackageManager.PERMISSION_DENIED. From API 23 a declared permission can still
            // be ungranted at runtime, and that case is only logged.
            if (Build.VERSION.SDK_INT >= 23 && -1 == packageManager.checkPermission(permission, packageName)) {
                Logger.log(TAG, StringDecoder.decode(new byte[]{}, 151) + permission);
            }
        }
    }

    /**
     * Scans requestedPermissions for an exact match. A null list, or any exception while reading
     * package info, yields false.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
