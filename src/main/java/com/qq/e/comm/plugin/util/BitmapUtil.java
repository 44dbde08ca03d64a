/*
 * Decodes Base64 text into a Bitmap and can rescale it to exact dimensions. It also looks up a
 * drawable by resource name in the calling app's package. Each method returns null instead of
 * throwing when the input is empty or cannot be resolved.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import app.encrypted.strings.decoder.runtime.StringDecoder;

/**
 *
 * 用于处理与图片相关的内容
 */
public class BitmapUtil {
	public static Bitmap decodeBitmap(String encodedIcon) {
		if (!TextUtils.isEmpty(encodedIcon)) {
			// Flag 0 is Base64.DEFAULT. Malformed Base64 makes Base64.decode throw
			// IllegalArgumentException.
			byte[] icon = Base64.decode(encodedIcon, 0);
			if (icon != null && icon.length > 0) {
				// Returns null when the bytes are not a decodable image.
				return BitmapFactory.decodeByteArray(icon, 0,
						icon.length);
			}
		}

		return null;
	}

	public static Bitmap decodeScaledBitmap(String encodedIcon, int width, int height) {
		Bitmap bmp = decodeBitmap(encodedIcon);
		// Scales only when both targets are positive and the size differs. For example, a 100x100
		// bitmap asked for 50x50 is scaled, while one asked for 100x100 is returned as is.
		if (null != bmp && width > 0 && height > 0 && (bmp.getWidth() != width || bmp.getHeight() != height)) {
			Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
			// createScaledBitmap may return the same object. The original is recycled only when a
			// new bitmap was made; otherwise the returned bitmap itself would be recycled.
			if (scaledBmp != bmp) {
				bmp.recycle();
				bmp = scaledBmp;
			}
		}

		return bmp;
	}

	public static Drawable getDrawableByName(Context context, String drawable_res_name) {
		if (null != context && !TextUtils.isEmpty(drawable_res_name)) {
			Resources resources = context.getResources();
			if(null != resources) {
				try {
					// An unknown name gives identifier 0. getDrawable then throws, which is
					// caught, logged, and turned into a null result.
					return resources.getDrawable(
							resources.getIdentifier(drawable_res_name,
									StringDecoder.decode(new byte[]{}, 102),
									context.getPackageName()));

				} catch (Exception e) {
					LogUtil.log(StringDecoder.decode(new byte[]{}, 122));
				}
			}
		}

		return null;
	}
}
