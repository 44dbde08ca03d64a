package com.vivo.mobilead.antifraud.util;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.util.NetUtils;

/** The SDK's network check (NetUtils) over the anti-fraud module's context. */
public final class NetworkUtils {
    public static boolean isConnected() {
        return NetUtils.isNetworkAvailable(AppContextHolder.context);
    }
}
