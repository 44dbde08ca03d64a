/*
 * Builds one string from the package's signing certificates. Each certificate's bytes are hashed
 * with a MessageDigest and turned into uppercase hex, with a separator between the entries.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.encrypted.strings.decoder.runtime.StringDecoder;
import app.encrypted.strings.decoder.runtime.StringDecoder2;

public class AppSignatures {

	/**
	 * Uppercase digits, so output looks like "A7" rather than "a7".
	 */
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 根据包名获取App签名Hash字符串
	 */
	public static String getAppSignatureHash(Context context) {
		String result = null;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			int length = packageInfo.signatures.length;
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < length; i++) {
				Signature sig = packageInfo.signatures[i];
				try {
					// A new digest is created for each signature, so no state is carried from one
					// hash to the next.
					MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(
							new byte[]{}, 239));
					buffer.append(bytesToHex(md.digest(sig.toByteArray())));
					// The separator goes only between entries, never after the last one.
					if (i != length - 1) {
						buffer.append(StringDecoder2.decode(new byte[]{}, 5));
					}
				} catch (NoSuchAlgorithmException e) {
					GDTLogger2.log(StringDecoder.decode(
							new byte[]{}, 6) + e.getMessage(), new Object[0]);
				}
			}
			result = buffer.toString();
		} catch (Exception e) {
			GDTLogger2.log(StringDecoder2.decode(new byte[]{}, 211)
					+ e.getMessage(), new Object[0]);
		}
		return result;
	}

	/**
	 * convert bytes[] to hex
	 */
	private static String bytesToHex(byte[] bytes) {
		char[] chars = new char[2 * bytes.length];
		for (int i = 0; i < bytes.length; ++i) {
			// >>> works on the sign-extended int, and & 0xf keeps only the high nibble. For byte
			// 0xA7 this gives 'A', then '7' from the next line.
			chars[2 * i] = hexDigits[(bytes[i] >>> 4) & 0xf];
			chars[2 * i + 1] = hexDigits[bytes[i] & 0xf];
		}
		return new String(chars);
	}

}
