/*
 * Thin wrappers that map levels onto Android's Log.println. log writes at VERBOSE, and both print
 * and logInfo write at INFO. Only logError carries a throwable.
 */
package app.cache.timing;

import android.util.Log;

/**
 * The app's static log calls, written to the Android log.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void print(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logWarn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        write(Log.ERROR, tag, message, throwable);
    }

    private static void write(int priority, String tag, String message, Throwable throwable) {
        // With a throwable, its stack trace is appended after a newline, giving for example "no
        // launcher" followed by the trace lines.
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }
}
