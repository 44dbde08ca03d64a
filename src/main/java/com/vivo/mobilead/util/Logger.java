package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's log. */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
