/*
 * Encrypts strings into Base64 text and decrypts such text back with a symmetric cipher whose key
 * is the given string cut or padded to 16 bytes. The same 16 bytes also serve as the IV. encrypt
 * and decrypt wrap encryptBytes and decryptBytes, which each call padKey, so a value only
 * round-trips when both sides pass the same key string. Failures come back as an empty string or
 * null instead of an exception.
 */
package app.cache.timing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.text.codec.decoder.StringDecoder;
import app.core.text.codec.decoder.StringDecoder2;

public class AesHelper {

    public static Charset charset = Charset.forName(StringDecoder2.decode(new byte[] {}, 107));

    static {
        StringDecoder.decode(new byte[] {}, 17);
        StringDecoder2.decode(new byte[] {}, 31);
    }

    /**
     * Returns an empty string for null or empty input and for any Base64 or cipher failure, so
     * callers cannot tell bad input from an empty plaintext.
     */
    public static String decrypt(String str,String key) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        try {
            byte[] bytes = Base64.decode(str.getBytes(), android.util.Base64.NO_WRAP);
            if (bytes != null){
                byte[] decrypt = decryptBytes(bytes,key);
                if (decrypt != null){
                    return new String(decrypt);
                }
            }
        }catch (Exception e){
        }
        return "";
    }
    public static String encrypt(String str,String key) {
        byte[] bytes = encryptBytes(str,key);
        if (bytes != null){
            return new String(Base64.encode(bytes, android.util.Base64.NO_WRAP));
        }
        return "";
    }

    // 密钥截取或补齐为16字节，不足部分用'0'填充
    public static byte[] padKey(String str) {
        // Example: key "abc" gives the bytes a, b, c followed by thirteen 0x30 bytes; a key longer
        // than 16 bytes in the charset keeps only its first 16.
        byte[] key = str.getBytes(charset);
        int length = 16;
        byte[] newKey = new byte[length];
        for (int i = 0; i < length; i++) {
            if (key.length > i) {
                newKey[i] = key[i];
            } else {
                newKey[i] = 0x30;
            }
        }
        return newKey;
    }
    public static byte[] decryptBytes(byte[] str,String keyStr) {
        try {
            byte[] keyBytes = padKey(keyStr);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[] {}, 201));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 163));
            // The padded key doubles as the IV, so a ciphertext decrypts only if encryptBytes
            // built its IV from the same key string.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(keyBytes));
            return cipher.doFinal(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    public static byte[] encryptBytes(String str,String keyStr) {
        try {
            byte[] keyBytes = padKey(keyStr);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, 59));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, 164));
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyBytes));
            return cipher.doFinal(str.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
