/*
 * Hashes text as UTF-8 with MD5 and returns IdEncoder's 32-character lower-case hex.
 */
package app.cache.timing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text, such as cache file names.
 */
public class Digest {

    public static String hexDigest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return IdEncoder.toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result is the decimal String.hashCode instead, which is
            // shorter and may start with "-".
            return String.valueOf(text.hashCode());
        }
    }
}
