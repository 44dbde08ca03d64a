/*
 * Writes a debug log line through LogUtils naming the sensitive API and the context or class it
 * was reached from.
 */
package runtime.hooks.core;

import android.content.Context;

import app.cache.timing.LogUtils;

/**
 * Logs each use of a sensitive system API.
 */
public class TraceHook {

    public static void onContext(Context context, String api) {
        LogUtils.logDebug("TraceHook", "sensitive API " + api + " from " + context);
    }

    public static void onClass(Class<?> cls, String api) {
        LogUtils.logDebug("TraceHook", "sensitive API " + api + " of " + cls);
    }
}
