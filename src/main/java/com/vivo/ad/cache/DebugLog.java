/*
 * Writes Android info and error logs only while the public static debugEnabled flag is set,
 * putting a fixed decoded prefix in front of each caller's tag.
 */
package com.vivo.ad.cache;

import android.util.Log;

import textguard.runtime.support.codec.impl.StringDecoder2;

public class DebugLog {

    /**
     * Defaults to false, so nothing is logged until some code sets it.
     */
    public static boolean debugEnabled;

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(StringDecoder2.decode(new byte[]{}, 125) + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(StringDecoder2.decode(new byte[]{}, 238) + tag, msg, tr);
        }
    }
}
