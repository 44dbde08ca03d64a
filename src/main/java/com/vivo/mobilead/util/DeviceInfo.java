/*
 * Gathers the device facts that ad requests carry from one process-wide instance built on the
 * application context: screen size, density and orientation from the resources, the model from
 * Build, the network from NetUtils, the operator and SIM state from the telephony service, and the
 * Android id, battery level and user agent. Each getter reads the system again on every call.
 * Nothing is kept but the context and the device id stored in preferences.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.vivo.mobilead.manager.SpManager;

import java.util.UUID;

/** The device's screen, model, network and ids, as ad requests carry them. */
public class DeviceInfo {
    /**
     * Volatile, so that the double-checked creation in getInstance shows other threads a fully
     * built instance.
     */
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // activity. The first caller's context serves for the life of the process, and the context
        // passed on later calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getScreenOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getNetworkType() {
        return NetUtils.getConnectionType();
    }

    public String getOperator() {
        TelephonyManager telephony = telephony();
        // With no telephony service, the operator is empty text and the SIM state is
        // SIM_STATE_UNKNOWN, instead of failing.
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    public int getSimState() {
        TelephonyManager telephony = telephony();
        return telephony == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephony.getSimState();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An id the SDK makes once and keeps, as apps cannot read the hardware ids. */
    public String getDeviceId() {
        // The stored id is read first, with empty text as the default. Only when that comes back
        // empty is a random UUID made and saved with apply, so later calls return the same id.
        String id = SpManager.getPreferences().getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpManager.getPreferences().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Gives -1 when the battery service is absent; otherwise the remaining charge as a
        // percentage.
        return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getUserAgent() {
        // The JVM's http.agent property, or empty text when it is unset.
        return System.getProperty("http.agent", "");
    }
}
