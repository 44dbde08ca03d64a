/*
 * Wraps byte payloads in a four-byte header. encode gzip-compresses the data, encrypts it with a
 * fixed key, and puts two magic bytes plus the bytes 1 and 2 in front. decode checks that header,
 * then decrypts and decompresses the rest. The encrypt and decrypt ciphers are each built once
 * under the class lock and then shared. Each doFinal call is serialized on its cipher.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.encrypted.strings.decoder.runtime.StringDecoder;
import app.encrypted.strings.decoder.runtime.StringDecoder2;

public class CryptoUtil2 {

	// magic prefix of encoded data
	private static final byte[] header = new byte[] { (byte) 0x5B, (byte) 0xC2 };
	/**
	 * The cipher transformation, built once at class load by formatting two stored strings.
	 */
	public static final String transformation = String.format(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 138));
	/**
	 * Cached once set. A failed init leaves the field null, so a later call tries again.
	 */
	private static Cipher encryptCipher;
	private static Cipher decryptCipher;
	/**
	 * Decoded once at class load and shared by both ciphers.
	 */
	public static final byte[] key = Base64.decode(
			StringDecoder2.decode(new byte[]{}, 200), Base64.DEFAULT);

	private static Cipher getDecryptCipher() throws CipherException {
		synchronized (CryptoUtil2.class) {
			if (null == decryptCipher) {
				try {
					Cipher c = Cipher.getInstance(transformation);
					SecretKeySpec desKey = new SecretKeySpec(CryptoUtil2.getKey(),
							StringDecoder2.decode(new byte[]{}, 74));
					c.init(Cipher.DECRYPT_MODE, desKey);
					decryptCipher = c;
				} catch (Exception e) {
					throw new CipherException(StringDecoder2.decode(new byte[]{}, 93), e);
				}
			}
			return decryptCipher;
		}
	}

	private static byte[] decrypt(byte[] data) throws CipherException {
		Cipher c = getDecryptCipher();
		try {
			// A Cipher instance is not thread-safe, so callers share it under its own lock.
			// doFinal resets it for the next message with the same key.
			synchronized (c) {
				return c.doFinal(data);
			}
		} catch (Exception e) {
			throw new CipherException(StringDecoder2.decode(new byte[]{}, 172), e);
		}
	}

	@SuppressLint("TrulyRandom")
	private static Cipher getEncryptCipher() throws CipherException {
		synchronized (CryptoUtil2.class) {
			if (null == encryptCipher) {
				try {
					Cipher c = Cipher.getInstance(transformation);
					SecretKeySpec desKey = new SecretKeySpec(CryptoUtil2.getKey(),
							StringDecoder.decode(new byte[]{}, 188));
					c.init(Cipher.ENCRYPT_MODE, desKey);
					encryptCipher = c;
				} catch (Exception e) {
					throw new CipherException(StringDecoder2.decode(new byte[]{}, 241), e);
				}

			}
			return encryptCipher;
		}
	}

	private static byte[] encrypt(byte[] data) throws CipherException {
		Cipher c = getEncryptCipher();
		try {
			synchronized (c) {
				return c.doFinal(data);
			}
		} catch (Exception e) {
			throw new CipherException(StringDecoder.decode(new byte[]{}, 88), e);
		}
	}

	private static byte[] getKey() {
		return key;
	}

	public static byte[] encode(byte[] data) throws CodecException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// Header layout: two magic bytes, then the bytes 1 and 2. decode checks all four.
			dos.write(header);
			dos.writeByte(0x1);
			dos.writeByte(0x2);
			byte[] zipData = compress(data);
			dos.write(encrypt(zipData));
			// Closing flushes the stream before toByteArray reads the buffer.
			dos.close();

			return baos.toByteArray();
		} catch (Exception e) {
			// Any failure, including CipherException, is wrapped in a CodecException.
			throw new CodecException(StringDecoder2.decode(new byte[]{}, 229), e);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] decode(byte[] data) throws CodecException {
		// Under four bytes cannot hold the header. Exactly four bytes passes this check and leaves
		// an empty ciphertext.
		if (null == data || data.length < 0x4) {
			throw new CodecException(StringDecoder.decode(new byte[]{}, 29), null);
		}
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					data));
			byte[] h = new byte[4];
			int r = dis.read(h);
			// A short read or any header mismatch throws here. The catch below then wraps that in
			// another CodecException.
			if (r < 0x4
					|| header[0] != h[0]
					|| header[1] != h[1]
					|| (0x1 != h[2] || 0x2 != h[3])) {
                throw new CodecException(StringDecoder.decode(new byte[]{}, 172), null);
            }
			byte[] d = Arrays.copyOfRange(data, 0x4,
					data.length);
			// Reverses encode in the opposite order: decrypt first, then decompress.
			byte[] zipData = decrypt(d);
			byte[] origin = decompress(zipData);
			return origin;
		} catch (Exception e) {
			throw new CodecException(StringDecoder2.decode(new byte[]{}, 23), e);
		}
	}

	private static byte[] decompress(byte[] data) {
		return GzipUtil.decompress(data);
	}

	private static byte[] compress(byte[] data) {
		return GzipUtil.compress(data);
	}

	/**
	 * Thrown by the cipher helpers; the public encode and decode wrap it in CodecException.
	 */
	public static class CipherException extends Exception {

		public CipherException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}

	public static class CodecException extends Exception {

		public CodecException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

	}

}
