/*
 * Sends a message to Logger.debug under a fixed tag only when enabled is set, substituting a fixed
 * text for null.
 */
package com.vivo.mobilead.util;

import app.protect.strings.codec.runtime.SecondaryStringDecoder;

public final class LogUtils {

    private static boolean enabled = false;

    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            msg = SecondaryStringDecoder.decode(new byte[]{},56);
        }
        Logger.debug(SecondaryStringDecoder.decode(new byte[]{},66), msg.toString());
    }

}
