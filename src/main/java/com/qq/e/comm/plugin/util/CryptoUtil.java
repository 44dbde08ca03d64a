/*
 * Holds string constants built when the class loads and exposes string encryption and decryption
 * whose work is done entirely by gdtadv.getobjresult. Each call picks the operation by an integer
 * index and passes the string or bytes as the argument.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.guard.runtime.strings.decoder.StringDecoder;
import app.guard.runtime.strings.decoder.StringDecoder2;

import yaq.gdtadv;

public class CryptoUtil {

    /**
     * Built once, at class load, from two decoded strings with String.format.
     */
    private static final String formattedTemplate = String.format(
            StringDecoder.decode(new byte[]{}, 82),
            StringDecoder2.decode(new byte[]{}, 201));

    /**
     * Read from GDTADManager's settings when the class loads, so GDTADManager must be usable by
     * then, and later changes to the setting are not seen.
     */
    private static final String configValue = GDTADManager.getInstance()
            .getSM().getString(StringDecoder.decode(new byte[]{}, 106));

    /**
     * Falls back to a decoded default when the setting is null or empty.
     */
    public static final String defaultValue = TextUtils.isEmpty(configValue) ? StringDecoder2.decode(new byte[]{}, 43) : configValue;

    private static String getCipherKey() {
        return (String) gdtadv.getobjresult(175, 1);
    }

    /**
     * Each method here hands its argument unchanged to getobjresult and casts the result, so its
     * behaviour and any failure come from that call.
     */
    public static String encryptString(String str) {
        return (String) gdtadv.getobjresult(176, 1, str);
    }

    private static byte[] encryptBytes(byte[] plainText) throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(177, 1, plainText);
    }

    public static String decryptString(String str) {
        return (String) gdtadv.getobjresult(178, 1, str);
    }

    private static byte[] decryptBytes(byte[] plainText) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(179, 1, plainText);
    }
}
