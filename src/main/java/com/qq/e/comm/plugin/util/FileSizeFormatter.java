/*
 * Formats a byte count as megabytes with two decimals: 1572864 gives "1.50 MB".
 */
package com.qq.e.comm.plugin.util;

import java.util.Locale;

public class FileSizeFormatter {
    public static String formatMb(long bytes) {
        return String.format(Locale.US, "%.2f MB", bytes / 1024f / 1024f);
    }
}
