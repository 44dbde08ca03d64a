/*
 * Computes an upper-case hex digest of a file's bytes, pulls path entries out of the class
 * loader's string form, and tests byte arrays for emptiness. getFileDigest streams the file
 * through a MessageDigest, then hands the finished digest to toHex. Failures are logged through
 * SecBoxLog. The stream is closed on the success, exception and error paths. The methods share no
 * state and can be called in any order.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import app.guard.strings.runtime.decode.StringDecoder;
import app.guard.strings.runtime.decode.StringDecoder2;

public class DigestUtils {
    // Extracts the path entries from the class loader's string form.
    public static String[] getClassPathEntries() {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        // A null class loader gives null, the same result as when the marker below is missing.
        if (classLoader == null) {
            return null;
        }
        String classpath = classLoader.toString();
        // The text from the decoded marker onward has two decoded substrings removed and is then
        // split on a decoded separator; without the marker the method returns null.
        int stringToFind = classpath.indexOf(StringDecoder.decode(new byte[0], 135));
        if (stringToFind != -1) {
            classpath = classpath.substring(stringToFind).replace(
                    StringDecoder2.decode(new byte[0], 235), "")
                    .replaceAll(StringDecoder2.decode(new byte[0], 154), "");
            return classpath.split(StringDecoder.decode(new byte[0], 134));
        }
        return null;
    }

    /**
     * Each byte is masked with 255 to get 0..255, so byte -1 becomes 255, "ff", and finally "FF"
     * after the upper-casing at the end.
     */
    private static String toHex(byte[] input) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            String s = Integer.toHexString(input[i] & 255);
            // A one-digit result such as byte 10 giving "a" gets a decoded prefix appended before
            // it.
            if (s.length() == 1) {
                stringbuffer.append(StringDecoder2.decode(new byte[0], 179));
            }
            stringbuffer.append(s);
        }
        return stringbuffer.toString().toUpperCase();
    }

    // Returns the upper-case hex digest of the file, or "" if it is not a file or cannot be read.
    public static String getFileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }
        FileInputStream is = null;
        // Each read may fill the 20480-byte buffer only partly, so only the first len bytes are
        // passed to the digest.
        byte[] buffer = new byte[20480];
        MessageDigest messagedigest;
        try {
            try {
                // The algorithm name is decoded at runtime; an unknown name throws into the catch
                // below and the method returns "".
                messagedigest = MessageDigest.getInstance(
                        StringDecoder2.decode(new byte[0], 232));
                is = new FileInputStream(file);
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    messagedigest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                SecBoxLog.logError(StringDecoder2.decode(new byte[0], 245),
                        new StringBuilder(StringDecoder2.decode(new byte[0], 120))
                                .append(e.getMessage())
                                .toString(),
                        e);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                        SecBoxLog.logError(StringDecoder.decode(new byte[0], 222),
                                new StringBuilder(StringDecoder2.decode(new byte[0], 79))
                                        .append(e2.getMessage()).toString(),
                                e2);
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioE) {
                    SecBoxLog.logError(StringDecoder2.decode(new byte[0], 103),
                            new StringBuilder(StringDecoder2.decode(new byte[0], 88))
                                    .append(ioE.getMessage())
                                    .toString(),
                            ioE);
                }
            }
            throw th;
        }
        // is is non-null here, because this point is reached only after the read loop finished.
        try {
            is.close();
        } catch (IOException ioE) {
            SecBoxLog.logError(StringDecoder2.decode(new byte[0], 43),
                    new StringBuilder(StringDecoder2.decode(new byte[0], 74))
                            .append(ioE.getMessage())
                            .toString(),
                    ioE);
        }
        return toHex(messagedigest.digest());
    }

    /**
     * True for null or a zero-length array.
     */
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
