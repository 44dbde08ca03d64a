/*
 * Builds a token from a formatted string of uuid, token, current time and apId, preceded by three
 * segments. Each segment is chosen by comparing one random percentage against its own configured
 * threshold. isFlagAt1 and isFlagAt2 read back single positions of such a token.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Random;

import app.protect.runtime.text.decode.StringDecoder;
import app.protect.runtime.text.decode.StringDecoder2;

@SuppressLint("DefaultLocale")
public class TokenBuilder {

    /**
     * Seeded once with the class-load time and shared by every buildToken call.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    private static int getSettingInt(String spec, int defaultValue) {
        return GDTADManager.getInstance().getSM().getInteger(spec, defaultValue);
    }

    public static String buildToken(String token, String uuid, String apId) {
        String tokenString;
        tokenString = String.format(StringDecoder.timer(new byte[]{}, 68), uuid, token, System.currentTimeMillis(), apId);
        // percent lies in 0..99 because nextDouble is below 1.0; for example 0.734 gives 73. With
        // the defaults 1, 1 and 100, the first two branches are taken only when percent is 0, and
        // the third always.
        int percent = (int) (random.nextDouble() * 100);

        // each prefix character is chosen by comparing the same random percentage with a configured threshold
        return (percent < getSettingInt(StringDecoder2.instanceRegistry(new byte[]{}, 50), 1) ? StringDecoder.timer(new byte[]{}, 139) :  StringDecoder.timer(new byte[]{}, 16)) +
                (percent < getSettingInt(StringDecoder2.instanceRegistry(new byte[]{}, 3), 1) ? StringDecoder2.instanceRegistry(new byte[]{116}, 69)  :  StringDecoder2.instanceRegistry(new byte[]{76}, 124))+
                (percent < getSettingInt(StringDecoder.timer(new byte[]{}, 27), 100) ? StringDecoder.timer(new byte[]{}, 145) :  StringDecoder.timer(new byte[]{}, 3)) + tokenString;
    }

    /**
     * Null tokens and tokens of length three or less return false, even when position 2 holds '1'.
     */
    public static boolean isFlagAt2(String token) {
        return token != null && token.length() > 3 && token.charAt(2) == '1';
    }

    public static boolean isFlagAt1(String token) {
        return token != null && token.length() > 3 && token.charAt(1) == '1';
    }
}
