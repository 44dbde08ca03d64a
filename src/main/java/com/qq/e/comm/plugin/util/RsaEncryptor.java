/*
 * Encrypts a string with a public key held as a Base64 X.509 string and returns the ciphertext as
 * Base64 text. rsaEncryptToBase64 hands the string's bytes and the key to rsaEncrypt, which builds
 * the key and cipher from algorithm names given by StringDecoder. It encrypts the input in chunks
 * of at most 245 bytes and concatenates each chunk's output. Any failure inside rsaEncrypt is
 * logged and produces an empty string.
 */
package com.qq.e.comm.plugin.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;

/**
 * Rsa加密工具
 */
public class RsaEncryptor {
    public static String rsaEncryptToBase64(String sourceStr) {

        // Runs outside the try, so a null input throws here. The bytes use the platform default
        // charset.
        byte[] sourceBytes = sourceStr.getBytes();
        byte[] encryptedBytes = new byte[0];
        try {
            encryptedBytes = rsaEncrypt(sourceBytes,
                                        StringDecoder.timer(new byte[]{}, 81));
        } catch (Exception e) {
            final String errorPrefix = StringDecoder2.instanceRegistry(new byte[]{},
                                                                      144);
            PluginLogger.log(errorPrefix + e.getMessage(), new Object[0]);
        }
        // If rsaEncrypt threw, encryptedBytes is still the empty array, so the method returns an
        // empty string rather than null; an empty input also gives an empty string.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    //RSA加密
    private static byte[] rsaEncrypt(byte[] sourceBytes, String key) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, IOException {
        byte[] decodedPublicKey = null;
        // The key text must decode to X.509 public-key bytes, or generatePublic below throws.
        decodedPublicKey = Base64.decode(key, Base64.DEFAULT);

        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodedPublicKey);
        String transaction = StringDecoder.timer(new byte[]{}, 193);
        KeyFactory keyFactory = KeyFactory.getInstance(transaction);
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        String transformation = StringDecoder2.instanceRegistry(new byte[]{},
                                                   229);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = sourceBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        //单行最多加密245个字符
        int MAX_ENCRYPT_BLOCK = 245;
        int i = 0;
        // Example: a 500-byte input is encrypted as chunks of 245, 245 and 10 bytes at offsets 0,
        // 245 and 490. Each chunk is a separate doFinal call whose output is appended in order.
        while (inputLen - offset > 0) {
            if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(sourceBytes, offset, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(sourceBytes, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count rather than incremented, so after the
            // last chunk it reaches or passes inputLen and the loop ends.
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedBytes = out.toByteArray();
        out.close();
        return encryptedBytes;
    }
}
