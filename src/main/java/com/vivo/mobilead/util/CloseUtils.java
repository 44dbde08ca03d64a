/*
 * Closes any number of Closeables and skips nulls; close stops at the first failure and throws it.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and snapshots, skipping the missing ones. */
public class CloseUtils {

    public static void close(Closeable... closeables) throws IOException {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                closeable.close();
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                // Each Closeable goes through close on its own, so a failing one is logged and the
                // rest are still closed.
                close(closeable);
            } catch (IOException e) {
                Logger.debug("CloseUtils", String.valueOf(e));
            }
        }
    }
}
