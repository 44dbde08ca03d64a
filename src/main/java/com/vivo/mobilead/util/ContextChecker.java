package com.vivo.mobilead.util;

import android.content.Context;

/** Whether the SDK runs in a restricted context, where it makes no requests. */
public class ContextChecker {

    public static boolean isRestricted(Context context) {
        return context.isRestricted();
    }
}
