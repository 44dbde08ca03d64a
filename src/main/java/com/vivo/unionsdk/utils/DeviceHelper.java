package com.vivo.unionsdk.utils;

import android.content.Context;
import android.provider.Settings;

/** Reads the device facts once at the SDK's start, for the reports and cookies. */
public class DeviceHelper {

    public static void prepare(Context context) {
        DeviceInfo.context = context.getApplicationContext();
        DeviceInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
