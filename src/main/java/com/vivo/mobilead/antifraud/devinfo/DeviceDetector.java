/*
 * Builds a text summary of the device by joining the text form of seven boolean checks in a fixed
 * order. The checks are: whether a file from either of two path lists exists, whether a file's
 * content holds a marker, a constant false, whether a caller name matches a known name, whether
 * any of seven Build fields equals a decoded constant, and whether a second caller value matches
 * in lower case. Each helper catches its own exceptions and reports false.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.os.Build;

import com.vivo.mobilead.antifraud.log.DigestUtils;

import java.io.File;
import java.io.FileInputStream;

import app.core.text.codec.impl.StringDecoder;
import app.core.text.codec.impl.StringDecoder2;

public final class DeviceDetector {
    /**
     * Each segment means something only by its position, so the seven terms must stay in this
     * order; the fourth slot is the constant false.
     */
    public static String buildInfo(String str, String str2) {
        return toText(hasPrimaryPath()) +
                toText(fileContainsMarker()) +
                toText(hasSecondaryPath()) +
                toText(false) +
                toText(isKnownName(str)) +
                toText(
                        StringDecoder.decode(new byte[]{}, 133).equals(Build.BOARD)
                                || StringDecoder.decode(new byte[]{}, 245).equals(Build.BOOTLOADER)
                                || StringDecoder.decode(new byte[]{}, 220).equals(Build.BRAND)
                                || StringDecoder2.decode(new byte[]{}, 41).equals(Build.DEVICE)
                                || StringDecoder2.decode(new byte[]{}, 234).equals(Build.MODEL)
                                || StringDecoder.decode(new byte[]{}, 20).equals(Build.PRODUCT)
                                || StringDecoder2.decode(new byte[]{}, 4).equals(Build.HARDWARE)
                ) +
                toText(isExpectedLowerCase(str2));
    }

    private static final String[] reservedNames = null;

    private static final String[] fallbackNames = null;

    /**
     * All seven segments of buildInfo pass through here, so every position uses the same pair of
     * decoded strings for true and false.
     */
    private static String toText(boolean z) {
        return z ? StringDecoder2.decode(new byte[]{}, 203) : StringDecoder2.decode(new byte[]{}, 16);
    }

    /**
     * Is true when any of the seven Build fields equals its decoded constant; the || chain stops
     * at the first match.
     */
    private static boolean matchesBuildFields() {
        return StringDecoder.decode(new byte[]{}, 240).equals(Build.BOARD)
                || StringDecoder2.decode(new byte[]{}, 179).equals(Build.BOOTLOADER)
                || StringDecoder2.decode(new byte[]{}, 88).equals(Build.BRAND)
                || StringDecoder.decode(new byte[]{}, 200).equals(Build.DEVICE)
                || StringDecoder.decode(new byte[]{}, 147).equals(Build.MODEL)
                || StringDecoder2.decode(new byte[]{}, 163).equals(Build.PRODUCT)
                || StringDecoder.decode(new byte[]{}, 101).equals(Build.HARDWARE);
    }

    private static boolean stubCheck() {
        return false;
    }

    private static final String[] primaryPaths = {};

    /**
     * Looks only at the first two entries of primaryPaths and returns true on the first one that
     * exists; any exception in the loop makes the result false.
     */
    private static boolean hasPrimaryPath() {
        try {
            for (int i = 0; i < 2; i++) {
                String currentFile = primaryPaths[i];
                File file = new File(currentFile);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static final String[] contentMarkers = {};

    // Reads a file and reports whether its content contains the first marker.
    private static boolean fileContainsMarker() {
        try {
            File file = new File(StringDecoder2.decode(new byte[]{}, 177));
            if (file.exists() && file.canRead()) {
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream is = null;
                try {
                    is = new FileInputStream(file);
                    is.read(buffer);
                    // new String(byte[]) decodes with the platform's default charset.
                    String content = new String(buffer);
                    for (int i = 0; i < 1; i++) {
                        if (content.contains(contentMarkers[i])) {
                            return true;
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Runs on every path, including the early return true, so the stream is closed
                    // once it has been opened.
                    DigestUtils.closeQuietly(is);
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

    private static final String[] secondaryPaths = {};

    /**
     * Uses the same pattern as hasPrimaryPath, over secondaryPaths.
     */
    private static boolean hasSecondaryPath() {
        try {
            for (int i = 0; i < 2; i++) {
                String currentFile = secondaryPaths[i];
                File file = new File(currentFile);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static final String[] knownNames = {};

    /**
     * Compares str with only the first knownNames entry, ignoring case; a null str gives false
     * because equalsIgnoreCase returns false for null.
     */
    private static boolean isKnownName(String str) {
        try {
            for (int i = 0; i < 1; i++) {
                if (knownNames[i].equalsIgnoreCase(str)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean isExpectedLowerCase(String str) {
        try {
            // A null str throws here and is caught, giving false; toLowerCase uses the default
            // locale.
            return str.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 234));
        } catch (Exception e) {

        }
        return false;
    }

    private static String prefix = "";

}
