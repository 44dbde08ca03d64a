/*
 * Sends every overload through write, which joins an optional tag prefix, the message and an
 * optional stack trace into one log entry under TAG at the chosen priority. Overloads that take an
 * argument array first go through format, which formats only when there are arguments and falls
 * back to a plain listing when the pattern does not fit. log and its aliases write at info, debug
 * at debug, and error, logError and logException at error.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.plugin.net.http.Request;

import java.util.Arrays;
import java.util.IllegalFormatException;

/** The plugin's logger: writes to the Android log under the tag {@link #TAG}, each line led by its own tag if it has one. */
public class GDTLogger2 {
    public static final String TAG = "GDTPlugin";

    private static void write(int priority, String tag, String message, Throwable error) {
        // A null or empty tag adds no prefix, so tag "Net" with "timeout" gives "Net: timeout".
        String line = (TextUtils.isEmpty(tag) ? "" : tag + ": ") + message;
        // The stack trace goes on the following lines of the same log entry.
        Log.println(priority, TAG, error == null ? line : line + '\n' + Log.getStackTraceString(error));
    }

    private static String format(String format, Object[] args) {
        // Without arguments the text is used as it is, so a lone % in a plain message does not
        // throw.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments, such as "%d" with "x", logs "%d [x]"
            // instead of failing.
            return format + " " + Arrays.toString(args);
        }
    }

    public static void log(String message) {
        write(Log.INFO, null, message, null);
    }

    public static void log(String format, Object[] args) {
        write(Log.INFO, null, format(format, args), null);
    }

    public static void log(String message, Throwable error) {
        write(Log.INFO, null, message, error);
    }

    /**
     * A call with two texts picks this overload over the varargs one, so the second text is a
     * message, not a pattern, and is never formatted.
     */
    public static void log(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void log(String tag, String message, Throwable error) {
        write(Log.INFO, tag, message, error);
    }

    public static void log(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void print(String message) {
        log(message);
    }

    public static void logTagged(String tag, String message) {
        log(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void logFormat(String message) {
        log(message);
    }

    public static void logFormat(String format, Object[] args) {
        log(format, args);
    }

    public static void logFormat(String tag, String format, Object[] args) {
        log(tag, format, args);
    }

    public static void logTaggedFormat(String tag, String format, Object[] args) {
        log(tag, format, args);
    }

    public static void debug(String format, Object[] args) {
        write(Log.DEBUG, null, format(format, args), null);
    }

    public static void debug(String message, Throwable error) {
        write(Log.DEBUG, null, message, error);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String format, Object[] args) {
        write(Log.DEBUG, tag, format(format, args), null);
    }

    public static void debug(String tag, String message, Throwable error) {
        write(Log.DEBUG, tag, message, error);
    }

    public static void error(String message, Throwable error) {
        write(Log.ERROR, null, message, error);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String message, Throwable error) {
        error(message, error);
    }

    public static void logException(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }

    public static String describe(Request request) {
        // A null request gives the text "null".
        return String.valueOf(request);
    }
}
