/*
 * Returns true only when checkCallingOrSelfPermission reports 0, which is PERMISSION_GRANTED, for
 * the StringDecoder permission name.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;

import app.strings.codec.runtime.decoder.StringDecoder;

public class PermissionUtil {
    public static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(StringDecoder.timer(new byte[]{}, 40)) == 0;
    }
}
