/*
 * Funnels every alias (log, debug, info, logInfo, warn, error, logError) into one of d, i, w or e.
 * Each of those checks the public enabled flag on every call before writing to android.util.Log.
 * Messages pass through String.valueOf, so a null message is logged as the text "null" rather than
 * reaching Log. Callers with a Throwable get the overloads that pass it on, so its stack trace
 * goes to the log too.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The game SDK's log: every level goes to the Android log while {@link #enabled}. */
public class Logger {
    /**
     * Public and mutable: setting it to false silences every level at once, from the next call on.
     */
    public static boolean enabled = true;

    /** Marks in the log. */
    public enum Level {
        START
    }

    /**
     * Logs the level's name under the tag "Logger", for example "START".
     */
    public static void log(Level level) {
        d("Logger", String.valueOf(level));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
