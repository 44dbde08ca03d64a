/*
 * Static wrappers over android.util.Log at the debug, info and error levels; log and logError are
 * aliases for debug and error. Every message goes through String.valueOf, so a null message is
 * logged as the text "null" instead of failing.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's log: each level goes to the Android log. */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
