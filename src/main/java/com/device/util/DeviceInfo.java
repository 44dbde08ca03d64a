/*
 * Keeps device values in the app's Preferences store under keys prefixed with "device_"; each
 * getter reads the key its setter writes. Several getters share one key: stored_id serves two, and
 * channel serves three. Everything else is read live from Build, Settings.Secure, the package
 * manager, the Wi-Fi service or the runtime, through AdHost's context.
 */
package com.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

import app.ads.splash.AdHost;
import app.cache.timing.Digest;
import app.cache.timing.IdEncoder;
import app.cache.timing.Preferences;
import app.sdk.core.internal.registry.version.AppVersionChecker;

/**
 * Device facts and the device values kept in the app's store.
 */
public class DeviceInfo {

    // -- stored device values and device facts --

    private static void save(String key, String value) {
        // The key gets the prefix, so save("channel", v) writes "device_channel".
        Preferences.putString("device_" + key, value);
    }

    private static String stored(String key) {
        // An unset key reads as "", not null.
        return Preferences.getString("device_" + key, "");
    }

    public static void setStoredInt(int value) {
        // Stored under its own int key rather than through save; getStoredInt reads it, with 0
        // when it was never set.
        Preferences.putInt("device_stored_int", value);
    }

    public static void saveApplication(String value) {
        // Read back by getSystemInfo.
        save("application", value);
    }

    public static void saveStoredId(String value) {
        // Read back by both getStoredId and getStoredId2.
        save("stored_id", value);
    }

    public static void setStoredList(String value) {
        // Read back by getInstallSource.
        save("stored_list", value);
    }

    public static void setStoredOther(String value) {
        // Read back by getUserChannel.
        save("stored_other", value);
    }

    public static void setStoredVersion(String value) {
        // Read back by getFallbackChannel.
        save("stored_version", value);
    }

    /** Nothing reads the layout mode: it is not kept. */
    public static void saveLayoutMode(String value) {
    }

    public static void saveKeyValue(String value) {
        // Read back by getRateCount.
        save("key_value", value);
    }

    public static void saveLastWidth(String value) {
        // Read back by getStoredValue2.
        save("last_width", value);
    }

    public static void saveFallbackName(String value) {
        // Read back by getStoredKey.
        save("fallback_name", value);
    }

    public static void saveChannel(String value) {
        // Read back by getSafeStoredValue, getAppChannel and getChannel.
        save("channel", value);
    }

    public static String getStoredId() {
        return stored("stored_id");
    }

    /** The Android id, kept once read. */
    public static String getCachedDeviceId() {
        // An empty stored value means the id has not been read yet. The Android id is saved only
        // when it is non-null, so a null id is read again on the next call and may be returned as
        // null.
        String id = stored("cached_id");
        if (id.isEmpty()) {
            id = Settings.Secure.getString(AdHost.obtain().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                save("cached_id", id);
            }
        }
        return id;
    }

    /** The SIM's subscriber id, as the app reads it. */
    public static String getCachedDeviceId2() {
        // Read fresh on each call, not stored.
        return app.cache.timing.DeviceInfo.getSubscriberId(AdHost.obtain().getContext());
    }

    /** The phone's device id (IMEI or MEID), as the app reads it. */
    public static String getCachedDeviceToken() {
        return app.cache.timing.DeviceInfo.getDeviceId(AdHost.obtain().getContext());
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
            // Calls the hidden SystemProperties.get(String) through reflection; any failure, such
            // as a missing class or denied access, gives "".
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    /** The wall-clock time of the last boot. */
    public static long getBootTimeOffset() {
        // The current time minus the time since boot. With now = 1,000,000 ms and 400,000 ms since
        // boot, this gives 600,000. It moves if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String bytesToHex(byte[] bytes) {
        return IdEncoder.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex characters make one byte, so "0aff" gives {10, -1}. An odd last character is
        // dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // -- each getter reads what its field's setter saves --

    public static int getStoredInt() {
        return Preferences.getInt("device_stored_int", 0);
    }

    public static void setStoredCode(String value) {
        save("stored_code", value);
    }

    public static String getStoredValue() {
        return stored("stored_code");
    }

    public static String getStoredId2() {
        return stored("stored_id");
    }

    public static void saveLastVersion(String value) {
        save("last_version", value);
    }

    public static String getStoredId3() {
        // Reads the key that saveLastVersion writes.
        return stored("last_version");
    }

    public static void saveChannelId(String value) {
        save("channel_id", value);
    }

    public static String getCachedChannel() {
        // Reads the key that saveChannelId writes.
        return stored("channel_id");
    }

    public static String getUserChannel() {
        return stored("stored_other");
    }

    public static String getInstallSource() {
        return stored("stored_list");
    }

    public static String getFallbackChannel() {
        return stored("stored_version");
    }

    public static String getRateCount() {
        return stored("key_value");
    }

    public static String getStoredKey() {
        return stored("fallback_name");
    }

    public static String getSafeStoredValue() {
        return stored("channel");
    }

    /** The app key saved from the settings file, which signs request parameters. */
    public static String getSystemInfo() {
        return stored("application");
    }

    public static String getDeviceToken() {
        return getCachedDeviceToken();
    }

    public static String getDeviceIdHash() {
        String id = getCachedDeviceId();
        // "" when there is no Android id; otherwise the id's hex digest.
        return id == null ? "" : Digest.hexDigest(id);
    }

    public static String getUniqueId() {
        return stored("uuid");
    }

    /** A random id, made and kept on first use. */
    public static String getOrCreateUuid() {
        String id = getUniqueId();
        // Made once and saved; later calls, and getIdentifierFallback, return the saved id.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            save("uuid", id);
        }
        return id;
    }

    /** The MD5 of the app's signing certificate, as hex; empty when the app has none. */
    @SuppressWarnings("deprecation")
    public static String getAppSignature() {
        Context context = AdHost.obtain().getContext();
        try {
            // Only the first signature is hashed. Any failure, such as an unknown package or a
            // missing MD5, gives "".
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return bytesToHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName() {
        // getVersionCode runs first and its result is dropped; the name is then read from
        // AppVersionChecker.cachedVersionName.
        AppVersionChecker.getVersionCode(AdHost.obtain().getContext());
        return AppVersionChecker.cachedVersionName;
    }

    public static long getVersionCode() {
        return AppVersionChecker.getVersionCode(AdHost.obtain().getContext());
    }

    /** The secure system setting of the given name, or the default when it has none. */
    public static String requestSecure(String name, String defaultValue) {
        String value = Settings.Secure.getString(AdHost.obtain().getContext().getContentResolver(), name);
        // Settings.Secure gives null for an absent name, and that null becomes the default.
        return value == null ? defaultValue : value;
    }

    // -- channel, ids and app facts for the analytics plugins --

    public static String getAppChannel() {
        return stored("channel");
    }

    public static String getChannel() {
        return stored("channel");
    }

    /** An id for the device when it gives none of its own. */
    public static String getIdentifierFallback() {
        return getOrCreateUuid();
    }

    public static String getStoredValue2() {
        return stored("last_width");
    }

    /** Nothing reads the property: it is not kept. */
    public static void putProperty(String key, String value) {
    }

    /** Nothing reads whether the tracking is ready: it is not kept. */
    public static void onTrackingReady() {
    }

    public static String getWifiSsid() {
        // Uses the application context. A missing Wi-Fi manager or missing connection info gives
        // "".
        WifiManager wifi = (WifiManager) AdHost.obtain().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    public static long getInstallTime() {
        Context context = AdHost.obtain().getContext();
        try {
            // Milliseconds since the epoch, or 0 when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static String getAppInfo() {
        Context context = AdHost.obtain().getContext();
        // The package name and the version name, separated by a space.
        return context.getPackageName() + " " + getVersionName();
    }

    public static String getBuildInfo() {
        return Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getRuntimeInfo() {
        // For example "8 cpu, 536870912 bytes", with the runtime's maximum heap in bytes.
        return Runtime.getRuntime().availableProcessors() + " cpu, " + Runtime.getRuntime().maxMemory() + " bytes";
    }

    public static String getDebugInfo() {
        Context context = AdHost.obtain().getContext();
        // "true" or "false" from the debuggable flag.
        return String.valueOf((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    // -- clock --

    public static long getElapsedRealtime() {
        // Counts from boot, including deep sleep, and does not move when the wall clock is
        // changed.
        return SystemClock.elapsedRealtime();
    }
}
