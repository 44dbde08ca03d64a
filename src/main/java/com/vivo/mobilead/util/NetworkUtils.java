package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network type as the ad SDK counts it. */
public class NetworkUtils {

    /** 100 on Wi-Fi; else 0. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = NetUtils.connectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 100 : 0;
    }
}
