package app.cache.timing;

import android.util.Log;

import app.sdk.core.internal.log.LogManager;

/**
 * The app's static log calls, written through {@link LogManager}.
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

    // One frame between the caller and LogManager, so that its caller lookup finds the caller.
    private static void write(int priority, String tag, String message, Throwable throwable) {
        LogManager.getInstance().log(priority, tag, message, throwable);
    }
}
