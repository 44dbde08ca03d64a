package com.device.util;

import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import app.ads.splash.AdHost;
import app.cache.timing.IdEncoder;
import app.cache.timing.Preferences;

/**
 * Device facts and the device values kept in the app's store.
 */
public class DeviceInfo {

    // -- members used by issue 6 (CacheManager, DeviceIdentifier, core.common.feature.data.store) --

    private static void save(String key, String value) {
        Preferences.putString("device_" + key, value);
    }

    private static String stored(String key) {
        return Preferences.getString("device_" + key, "");
    }

    public static void setStoredInt(int value) {
        Preferences.putInt("device_stored_int", value);
    }

    public static void saveApplication(String value) {
        save("application", value);
    }

    public static void saveStoredId(String value) {
        save("stored_id", value);
    }

    public static void setStoredList(String value) {
        save("stored_list", value);
    }

    public static void setStoredOther(String value) {
        save("stored_other", value);
    }

    public static void setStoredVersion(String value) {
        save("stored_version", value);
    }

    public static void saveLayoutMode(String value) {
        save("layout_mode", value);
    }

    public static void saveKeyValue(String value) {
        save("key_value", value);
    }

    public static void saveLastWidth(String value) {
        save("last_width", value);
    }

    public static void saveFallbackName(String value) {
        save("fallback_name", value);
    }

    public static void saveChannel(String value) {
        save("channel", value);
    }

    public static String getStoredId() {
        return stored("stored_id");
    }

    /** The Android id, kept once read. */
    public static String getCachedDeviceId() {
        String id = stored("cached_id");
        if (id.isEmpty()) {
            id = Settings.Secure.getString(AdHost.obtain().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                save("cached_id", id);
            }
        }
        return id;
    }

    public static String getCachedDeviceId2() {
        return stored("cached_id2");
    }

    public static String getCachedDeviceToken() {
        return stored("token");
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getSystemProperty(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    /** The wall-clock time of the last boot. */
    public static long getBootTimeOffset() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String bytesToHex(byte[] bytes) {
        return IdEncoder.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
