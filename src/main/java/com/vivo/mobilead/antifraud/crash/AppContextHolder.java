package com.vivo.mobilead.antifraud.crash;

import android.content.Context;

/** The anti-fraud module's application context (set by its start) and the server id it was given. */
public final class AppContextHolder {
    public static Context context;
    public static String serverId;
}
