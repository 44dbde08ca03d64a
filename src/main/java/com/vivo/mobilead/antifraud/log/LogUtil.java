/*
 * Gates Android log output behind a process-wide on/off flag and a minimum priority, then builds
 * each message in formatMessage, which expands String[] arguments through joinArray and prefixes
 * the calling thread's id. Both flags are unsynchronised static state with private setters, so
 * they keep their initial values unless changed within this class.
 */
package com.vivo.mobilead.antifraud.log;

import android.util.Log;

import app.core.text.runtime.decode.StringDecoder;
import app.core.text.runtime.decode.StringDecoder2;

public final class LogUtil {

    /**
     * Android priorities rise from VERBOSE to ERROR, so a call logs only when its priority is at
     * or above this value; with WARN, info is dropped and error passes.
     */
    private static int level = Log.WARN;
    private static boolean enabled = false;

    /**
     * Computed once at class initialisation by passing a decoded hex string through
     * StringCodec.decrypt; public and non-final, so other code can reassign it.
     */
    public static String tag = StringCodec.decrypt(StringDecoder.decode(new byte[]{}, 216));

    private static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    private static void setLevel(int level) {
        LogUtil.level = level;
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(format, args));
        }
    }

    // Logs regardless of the enabled flag
    private static void forceError(String tag, String format, Object... args) {
        // With the default WARN level this check passes, because ERROR ranks above WARN.
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    private static String joinArray(String[] array) {
        if (array.length == 0) {
            return StringDecoder2.decode(new byte[]{}, 141);
        }
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{50}, 105));
        int lastIndex = array.length - 1;
        // Every element but the last is followed by the separator and the last is appended alone,
        // so {"a","b"} yields opening piece, a, separator, b, closing piece.
        for (int i = 0; i < lastIndex; i++) {
            sb.append(array[i]);
            sb.append(StringDecoder2.decode(new byte[]{-64, -32}, 236));
        }
        sb.append(array[lastIndex]);
        sb.append(StringDecoder2.decode(new byte[]{-83}, 240));
        return sb.toString();
    }

    // String[] arguments are replaced in place by their joined form; the message is prefixed with the thread id
    private static String formatMessage(String format, Object... args) {
        // Writes into the varargs array itself, so an Object[] a caller passes explicitly is
        // altered; String.format then throws if format and arguments disagree.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }
        String msg = String.format(format, args);
        msg = new StringBuilder(StringDecoder2.decode(new byte[]{-37}, 128))
                .append(Thread.currentThread().getId())
                .append(StringDecoder.decode(new byte[]{}, 130)).append(msg).toString();

        return msg;
    }

}
