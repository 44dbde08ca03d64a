/*
 * Computes a digest of a string's bytes with the algorithm named by a decoded string and returns
 * it as lowercase hexadecimal, two characters per digest byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.text.text.codec.codec.StringDecoder;

public class DigestUtil {
    public final static String digestHex(String source)
            throws NoSuchAlgorithmException {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };

        try {
            // Uses the platform default charset, so the same text can give different digests on
            // platforms with different defaults.
            byte[] strTemp = source.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(new byte[]{76, 109, 112, 102, 10}, 99));
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
