/*
 * Encrypts request parameter values with AES-CBC under a 16-byte key, the MD5 of the app id's
 * decimal text, and returns each value as Base64 text.
 */
package com.vivo.mobilead.util;

import android.util.Base64;

import com.vivo.mobilead.manager.ContextManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters with AES under a key made from the app's ad key (its MD5).
 */
public class CipherHelper {
    private static final CipherHelper INSTANCE = new CipherHelper();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() throws Exception {
        // MD5 gives 16 bytes, so the cipher runs as AES-128.
        String appId = String.valueOf(ContextManager.getInstance().getAppId());
        return MessageDigest.getInstance("MD5").digest(appId.getBytes(StandardCharsets.UTF_8));
    }

    public String encrypt(String text, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // NO_WRAP keeps the Base64 on one line, and PKCS5 padding lets text of any length be
        // encrypted.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> encrypted = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are dropped. Keys stay as plain text, and the caller's map
            // is not changed.
            if (entry.getValue() != null) {
                encrypted.put(entry.getKey(), encrypt(entry.getValue(), key));
            }
        }
        return encrypted;
    }
}
