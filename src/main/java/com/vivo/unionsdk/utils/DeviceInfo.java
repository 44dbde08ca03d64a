/*
 * Answers device facts from Build, the telephony and Wi-Fi services, and two static fields that
 * DeviceHelper.prepare fills. The Android id and IMEI readers therefore depend on that call having
 * run first. The Android id, IMEI and MAC readers turn a missing value into the empty string
 * rather than null, and the service readers turn any exception into it too. collect gathers the
 * model, OS release, Android id and app version into one JSON text, which
 * DeviceUtils.readDeviceInfo hands on.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/** Device facts of the game SDK: model, OS version, ids. */
public class DeviceInfo {
    /**
     * The application context that DeviceHelper.prepare stores; it is null until then, and getImei
     * then fails inside its try and answers empty.
     */
    static Context context;
    /**
     * Filled by DeviceHelper.prepare from the secure settings; getAndroidId maps the null of an
     * earlier call to empty.
     */
    static String androidId;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    /** The IMEI where the app may read it, else "". */
    public static String getImei() {
        // A null context before prepare, or a refused phone-state permission, throws here and ends
        // in the empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The ids come from MiitHelper's single shared IdInfo, whatever context is passed.
     */
    public static MiitHelper.IdInfo getIdInfo(Context context) {
        return MiitHelper.getIdInfo();
    }

    /** Coarse device facts (no ids). */
    public static String getVagueInfo(Context context) {
        // Manufacturer, model and API level joined by spaces, for example "Acme X1 30".
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }

    /** The device facts as one JSON text. */
    public static String collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", getModel());
            json.put("os", getOsVersion());
            json.put("androidId", getAndroidId());
            json.put("app", getAppVersion(context));
        } catch (Exception e) {
            Logger.error("DeviceInfo", "collect", e);
        }
        return json.toString();
    }
}
