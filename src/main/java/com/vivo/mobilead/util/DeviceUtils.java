package com.vivo.mobilead.util;

import android.os.Build;

/** The device facts a download report carries: maker, model and Android version. */
public class DeviceUtils {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
