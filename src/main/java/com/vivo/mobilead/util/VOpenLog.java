package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's open log: debug and warning lines to the Android log. */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
