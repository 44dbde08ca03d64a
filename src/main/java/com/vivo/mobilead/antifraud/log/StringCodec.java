/*
 * Provides string helpers: null-aware emptiness and blank checks, random ids and letters, and a
 * reversible byte-inversion scheme. invertToHex flips every bit of a string's bytes and writes
 * them as hex, while decrypt parses such hex back into bytes and flips them again to recover the
 * text, which is how LogUtil builds its tag. Text and bytes are converted with the platform
 * default charset.
 */
package com.vivo.mobilead.antifraud.log;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.core.text.runtime.decode.StringDecoder;
import app.core.text.runtime.decode.StringDecoder2;

/**
 * 字符串编解码工具类
 */
public final class StringCodec {
    private static String randomLetters(int count) {
        char[] chars = new char[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Each char is 'a' plus 0 to 25, so a draw of 25 gives 'z'; a count of zero returns an
            // empty string.
            chars[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(chars);
    }

    /**
     * 按格式拼接当前时间戳与随机整数
     */
    public static String generateUniqueId() {
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int randomNumber = random.nextInt(100000); // 生成 0 到 99999 的随机整数
        return String.format(Locale.CHINA,StringDecoder.decode(new byte[]{}, 214), timestamp, randomNumber);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int v : bytes) {
            v = v < 0 ? v + 256 : v; // 0~255
            // Widening keeps the sign, so byte -1 becomes 255 and prints as ff; values below 16
            // print as one hex digit, so a padding piece is appended first.
            if (v < 16) {
                builder.append(StringDecoder2.decode(new byte[]{-102}, 170));
            }
            builder.append(Integer.toString(v, 16));
        }
        return builder.toString();
    }

    public static boolean isEmpty(String cs) {
        return cs == null || cs.isEmpty();
    }

    public static boolean equals(String cs1, String cs2) {
        // Two nulls compare equal; a null and a non-null string do not.
        return TextUtils.equals(cs1, cs2);
    }

    /**
     * hex 字符串 => byte[] => 按位取反 => String
     */
    public static String decrypt(String cs) {
        byte[] bytes = hexToBytes(cs);
        return new String(invertBytes(bytes));
    }

    private static String trimToNull(String str) {
        final String ts = str == null ? null : str.trim();
        return ts;
    }

    public static boolean isNotEmpty(String cs) {
        return !isEmpty(cs);
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] newStr = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Bitwise NOT is its own inverse: 0x41 becomes 0xBE (-66) and flips back to 0x41,
            // which lets decrypt undo invertToHex.
            newStr[i] = (byte) ((byte) (~bytes[i]));
        }
        return newStr;
    }

    private static boolean isBlank(String cs) {
        // Whitespace-only input such as "  " trims to empty and counts as blank.
        return isEmpty(cs == null ? null : cs.trim());
    }

    private static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = hex.getBytes();
        int sz = bytes.length;
        byte[] dest = new byte[sz / 2];
        // Reads two characters per step, so "be" parses to 190 and casts to byte -66; odd-length
        // input makes the final two-character read throw.
        for (int i = 0; i < sz; i += 2) {
            String str = new String(bytes, i, 2);
            dest[i / 2] = (byte) Integer.parseInt(str, 16);
        }
        return dest;
    }

    private static boolean isNotBlank(String cs) {
        return !isEmpty(cs == null ? null : cs.trim());
    }

    private static String invertToHex(String str) {
        byte[] origBytes = str.getBytes();
        byte[] newBytes = invertBytes(origBytes);
        StringBuilder builder = new StringBuilder(newBytes.length * 2);
        for (int v : newBytes) {
            v = v < 0 ? v + 256 : v; // 0~255
            if (v < 16) {
                builder.append(StringDecoder2.decode(new byte[]{79}, 127));
            }
            builder.append(Integer.toString(v, 16));
        }
        return builder.toString();
    }
}
