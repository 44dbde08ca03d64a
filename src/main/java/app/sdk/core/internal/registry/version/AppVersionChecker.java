/*
 * Reads the app's version code and name from PackageManager and caches them in static fields. It
 * stores them through DownloadPrefs and compares the stored pair with the current one to detect an
 * upgrade or downgrade. cachedVersionName is filled only by getVersionCode, and both public entry
 * points call it first.
 */
package app.sdk.core.internal.registry.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.cache.timing.DownloadPrefs;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public class AppVersionChecker {
    /**
     * A value of -1 means not read yet or the lookup failed, so a failed lookup is retried on the
     * next call.
     */
    public static long cachedVersionCode = -1;
    public static String cachedVersionName = "";

    public static void saveVersion(Context context) {
        long versionCode = getVersionCode(context);
        DownloadPrefs.putLong(StringDecoder2.decode(new byte[]{}, 140), "", 
                versionCode);
        DownloadPrefs.putString(StringDecoder.decode(new byte[]{}, 186), "", 
                cachedVersionName);
    }

    public static long getVersionCode(Context context) {
        if (cachedVersionCode == -1) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28; older releases have only the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    cachedVersionCode = packageInfo.getLongVersionCode();
                } else {
                    cachedVersionCode = packageInfo.versionCode;
                }
                cachedVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = -1;
            }
        }
        return cachedVersionCode;
    }

    public static boolean isVersionChanged(Context context) {
        boolean hasSavedVersionCode = DownloadPrefs.contains(StringDecoder2.decode(new byte[]{}, 47), "");
        // If either stored value is missing, the result is true, so a first run with nothing saved
        // counts as changed.
        if (!hasSavedVersionCode || !DownloadPrefs.contains(StringDecoder.decode(new byte[]{}, 197), "")) {
            return true;
        }

        final long currentVersionCode = getVersionCode(context);
        long versionCodeOld = DownloadPrefs.getLong(StringDecoder2.decode(new byte[]{}, 39), "", -1);

        final String currentVersionName = cachedVersionName;
        String versionNameOld = DownloadPrefs.getString(StringDecoder.decode(new byte[]{}, 186),
                "", "");
        // True if the code or the name differs; TextUtils.equals also treats two null names as
        // equal.
        return currentVersionCode != versionCodeOld || !TextUtils.equals(currentVersionName, versionNameOld);
    }
}
