/*
 * Blurs a bitmap on the small pool: it scales the bitmap down, runs a two-pass box blur over its
 * pixel array, then calls back on the main thread. Each call runs exactly one callback method,
 * onSuccess with the new bitmap or onFailure.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.ThreadUtils;

/** Blurs a picture off the main thread (a box blur of the radius, at the scale) and hands the result back on it. */
public class BlurUtils {

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    public static void blur(final Bitmap source, final float scale, final int radius, final Callback callback) {
        ThreadUtils.executeOnSmallPool(() -> {
            Bitmap result = null;
            try {
                // max(1, ...) keeps a tiny scale from giving a zero size: a 400-pixel width gives
                // 100 at scale 0.25 and 1 at scale 0.001.
                int width = Math.max(1, Math.round(source.getWidth() * scale));
                int height = Math.max(1, Math.round(source.getHeight() * scale));
                // The copy is a mutable ARGB_8888 bitmap, so setPixels can write to it and the
                // source bitmap is left unchanged.
                Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                boxBlur(pixels, width, height, radius);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                result = bitmap;
            } catch (RuntimeException e) {
                Logger.error("BlurUtils", "blur failed", e);
            }
            final Bitmap blurred = result;
            ThreadUtils.runOnMainThread(() -> {
                if (blurred != null) {
                    callback.onSuccess(blurred);
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    /** Averages each pixel with its neighbours within the radius, rows then columns. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] out = new int[pixels.length];
        pass(pixels, out, height, width, radius, 1, width);
        pass(out, pixels, width, height, radius, width, 1);
    }

    private static void pass(int[] in, int[] out, int lines, int length, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so with radius 2 pixel 0 averages 3 values
                // and a middle pixel averages 5; radius 0 copies each pixel.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned. Each channel is averaged with integer division,
                    // which truncates.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
