/*
 * Gates logging on a static flag: both methods pass the tag and message to Logger only while
 * debugEnabled is true.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.Logger;

public class DebugLog {
    private static volatile boolean debugEnabled;

    public static void logDebug(String tag, String msg) {
        if (debugEnabled)
            Logger.debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled)
            Logger.error(tag, msg);
    }
}
