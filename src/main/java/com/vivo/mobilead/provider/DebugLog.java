package com.vivo.mobilead.provider;

import logkit.output.LogOutput;

public class DebugLog {
    private static volatile boolean debugEnabled;

    public static void logDebug(String tag, String msg) {
        if (debugEnabled)
            LogOutput.debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled)
            LogOutput.error(tag, msg);
    }
}
