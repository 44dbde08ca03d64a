/*
 * Wraps android.util.Log error and info calls, prefixing every tag with a decoded string through
 * withTag and returning Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.guard.strings.runtime.decode.StringDecoder2;

public final class SecBoxLog {
    private static String withTag(String str) {
        // String.valueOf turns a null tag into "null", so concat never gets a null argument.
        return StringDecoder2.decode(new byte[0], 189).concat(String.valueOf(str));
    }

    public static int logError(String tag, String msg) {
        return Log.e(withTag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(withTag(tag), msg);
    }

    public static int logError(String tag, String msg, Throwable ex) {
        return Log.e(withTag(tag), msg, ex);
    }
}
