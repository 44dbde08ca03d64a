/*
 * Computes the CRC32 of a string's UTF-8 bytes, an unsigned value from 0 to 2^32−1 held in a long.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The checksum that signs the SDK's URL parameters. */
public class Wave {
    private static boolean ready;

    public static void init() {
        ready = true;
    }

    public static long waveStringNet(String value) {
        CRC32 crc = new CRC32();
        // Null hashes the same as the empty string.
        crc.update((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
