// Stand-in for the second ad SDK's host logger (the host part is not served): writes to the Android log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "GDTLogger";

    public static void w(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
