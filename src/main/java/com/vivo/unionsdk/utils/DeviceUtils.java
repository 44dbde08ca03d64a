/*
 * Keeps one cookie string per account id in the private "union_cookies" preferences. The account
 * id is the key, so saving again under an id replaces its cookie.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps account cookies per account id on the device. */
public class DeviceUtils {
    private static final String PREFS = "union_cookies";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String readDeviceInfo(Context context) {
        return DeviceInfo.collect(context);
    }

    public static String loadCookies(Context context, String id) {
        // Answers null, not empty, when no cookie is stored under the id.
        return prefs(context).getString(id, null);
    }

    public static boolean saveCookie(Context context, String id, String cookie) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs(context).edit().putString(id, cookie).commit();
    }

    public static void removeCookie(Context context, String id) {
        // apply writes in the background and reports no result.
        prefs(context).edit().remove(id).apply();
    }
}
