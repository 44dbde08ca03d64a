/*
 * Decodes images for display: resources and byte arrays are decoded directly, while files get a
 * bounds-only pass, then computeTargetSize picks a target from the ImageView, its layout params or
 * the screen, calculateInSampleSize subsamples the real decode, and scaleBitmap resizes exactly
 * when the target came from aspect-ratio fitting. GIF files must pass the six-byte header check in
 * isGifFile before decodeMovie reads them whole into a Movie. bitmapToPngBytes goes the other way,
 * encoding a Bitmap as PNG bytes. Failures in the resource, byte-array and GIF paths are logged
 * and returned as null or false.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public class BitmapUtils {

  /**
   * Returns 1 when the image already fits; otherwise the larger rounded ratio, e.g. 2000x1000 into
   * 500x500 gives max(4, 2) = 4. Rounding means an image slightly too large, say 600 wide for 500,
   * still gets 1.
   */
  private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth,
      final int reqHeight) {
    int inSampleSize = 1;
    int rawWidth = options.outWidth;
    int rawHeight = options.outHeight;
    if (rawWidth > reqWidth || rawHeight > reqHeight) {
      final int widthRatio = Math.round(rawWidth * 1.0f / reqWidth);
      final int heightRatio = Math.round(rawHeight * 1.0f / reqHeight);

      inSampleSize = Math.max(widthRatio, heightRatio);
    }
    return inSampleSize;
  }

  /**
   * Ids of zero or below are skipped and yield null, as do decode exceptions, which are logged.
   */
  public static Bitmap decodeResource(Context context, int rResourceId) {
    Bitmap bitmap = null;
    if (rResourceId > 0) {
      try {
        bitmap = BitmapFactory.decodeResource(context.getResources(), rResourceId);
      } catch (Exception e) {
        GDTLogger2.logError(e.getMessage(), e);
      }
    }
    return bitmap;
  }

  /**
   * Returns the input unchanged when it is null, a target side is zero or the size already
   * matches; otherwise a new filtered copy is made and the source is not recycled here.
   */
  private static Bitmap scaleBitmap(Bitmap bitmap, int scaledWidth, int scaledHeight) {
    if (bitmap != null && scaledWidth != 0 && scaledHeight != 0) {
      int originWidth = bitmap.getWidth();
      int originHeight = bitmap.getHeight();
      if (originWidth != scaledWidth || scaledHeight != originHeight) {
        Matrix matrix = new Matrix();
        float scaleX = (float) scaledWidth / originWidth;
        float scaleY = (float) scaledHeight / originHeight;
        matrix.postScale(scaleX, scaleY);
        bitmap =
            Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
      }
    }
    return bitmap;
  }

  /**
   * The file must be non-null, since its path is read before any check.
   */
  public static Bitmap decodeFile(File file, ImageView view) {
    return decodeFileScaled(file.getAbsolutePath(), view);
  }

  private static Bitmap decodeFileScaled(String pathName, ImageView view) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // First pass decodes nothing and only fills outWidth and outHeight, which the target size is
    // computed from.
    options.inJustDecodeBounds = true;
    // RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    BitmapFactory.decodeFile(pathName, options);
    ImageSize size = computeTargetSize(view, options.outWidth, options.outHeight);
    options.inSampleSize = calculateInSampleSize(options, size.width, size.height);
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
    // Subsampling only gets near the target, so exact resizing is applied when computeTargetSize
    // derived one side from the aspect ratio and the image was larger.
    if (size.scaled) {
      bitmap = BitmapUtils.scaleBitmap(bitmap, size.width, size.height);
    }
    return bitmap;
  }

  /**
   * Null or empty input returns null without calling the decoder.
   */
  public static Bitmap decodeByteArray(byte[] rResourceId) {
    Bitmap bitmap = null;
    if (rResourceId != null && rResourceId.length > 0) {
      try {
        bitmap = BitmapFactory.decodeByteArray(rResourceId, 0, rResourceId.length);
      } catch (Exception e) {
        GDTLogger2.logError(e.getMessage(), e);
      }
    }
    return bitmap;
  }

  /**
   * The header check runs first so non-GIF files are never read into memory; the returned Movie is
   * null on any failure or when it reports a zero dimension.
   */
  public static Movie decodeMovie(File file) {
    long startTime = System.currentTimeMillis();
    if (!isGifFile(file)) {
      return null;
    }

    FileInputStream input = null;
    Movie movie = null;
    ByteArrayOutputStream bos = null;
    try {
      input = new FileInputStream(file);
      bos = new ByteArrayOutputStream(1024);
      byte[] temp = new byte[1024];
      int len = -1;
      // Copies in 1 KB chunks until read reports end of stream, building the whole file in memory.
      while ((len = input.read(temp)) > 0) {
        bos.write(temp, 0, len);
      }
      bos.flush();
      byte[] data = bos.toByteArray();
      movie = Movie.decodeByteArray(data, 0, data.length);
    } catch (Throwable e) {
      GDTLogger2.logError(StringDecoder.timer(new byte[] {}, 89) + e.getMessage(), e);
    } finally {
      if (null != input) {
        try {
          input.close();
        } catch (Exception e) {
          GDTLogger2.logError(e.getMessage(), e);
        }
      }
      if (null != bos) {
        try {
          bos.close();
        } catch (Exception e) {
          GDTLogger2.logError(e.getMessage(), e);
        }
      }
    }
    if (null != movie) {
      long endTime = System.currentTimeMillis();
      float size = file.length() / 1024f;
      int width = movie.width();
      int height = movie.height();
      String gifMessage = String.format(StringDecoder.timer(new byte[] {}, 61), size, width, height,
          movie.duration(), endTime - startTime, file.getAbsoluteFile());
      GDTLogger2.logFormat(gifMessage);
      // A Movie with zero width or height is discarded, since it cannot be drawn.
      if (0 == width || 0 == height) {
        GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 131) + width
            + StringDecoder2.instanceRegistry(new byte[] {}, 49) + height);
        movie = null;
      }
    }
    return movie;
  }

  /**
   * Precedence is measured view size, then positive layout-param sizes, then screen size; if
   * exactly one side is WRAP_CONTENT the other is derived from the image ratio.
   */
  public static ImageSize computeTargetSize(ImageView view, int imgWidth, int imgHeight) {
    int width = 0;
    int height = 0;
    ImageSize size = new ImageSize();
    if (null != view) {
      width = view.getWidth();
      height = view.getHeight();
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      if (null != lp) {
        if (width <= 0 && lp.width > 0) {
          width = lp.width;
        }
        if (height <= 0 && lp.height > 0) {
          height = lp.height;
        }
        if (imgWidth > 0 && imgHeight > 0) {
          if (width > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
              && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: an 800x400 image with a fixed 400 width gives height round(400*400/800) =
            // 200, and scaled is true because 800 > 400.
            height = Math.round((float) (imgHeight * width) / imgWidth);
            size.scaled = imgWidth > width;
          } else if (height > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT
              && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = Math.round((float) (imgWidth * height) / imgHeight);
            size.scaled = imgHeight > height;
          }
        }
      }
    }
    // Any side still unknown falls back to the screen dimension.
    Context context = GDTADManager.getInstance().getAppContext();
    if (width <= 0) {
      width = ScreenUtil.getScreenWidth(context);
    }
    if (height <= 0) {
      height = ScreenUtil.getScreenHeight(context);
    }
    size.width = width;
    size.height = height;
    return size;
  }

  /**
   * PNG is lossless, so the quality of 100 has no effect; with isRecycle the bitmap is recycled
   * after compressing and must not be used by the caller again.
   */
  public static byte[] bitmapToPngBytes(Bitmap kBitmap, boolean isRecycle) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    kBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    if (isRecycle) {
      kBitmap.recycle();
    }
    byte[] kImageData = baos.toByteArray();
    try {
      baos.close();
    } catch (Exception e) {
      GDTLogger2.logError(e.getMessage(), e);
    }
    return kImageData;
  }

  /**
   * True only for a readable file whose first six bytes are GIF87a or GIF89a; every other outcome
   * logs a reason when one was set and returns false.
   */
  public static boolean isGifFile(File file) {
    String message = null;
    if (null == file) {
      message = StringDecoder.timer(new byte[] {}, 94);
    } else {
      if (!file.exists()) {
        message = file.getAbsolutePath() + StringDecoder.timer(new byte[] {}, 239);
      } else if (file.length() < 6) {
        message =
            file.getAbsolutePath() + StringDecoder.timer(new byte[] {}, 99) + file.length();
      } else {
        FileInputStream fis = null;
        try {
          fis = new FileInputStream(file);
          byte[] header = new byte[6];
          int size = fis.read(header);
          // A single read may return fewer than six bytes; this is treated as not a GIF.
          if (6 > size) {
            message =
                file.getAbsolutePath() + StringDecoder.timer(new byte[] {}, 105) + size
                    + StringDecoder.timer(new byte[] {}, 145);
          } else {
            if (header[0] == 'G' && header[1] == 'I' && header[2] == 'F' && header[3] == '8'
                && (header[4] == '7' || header[4] == '9') && header[5] == 'a') {
              // Returning here skips the logging below, but the finally block still closes the
              // stream.
              return true;
            }
          }
        } catch (Exception e) {
          GDTLogger2.logError(e.getMessage(), e);
        } finally {
          if (null != fis) {
            try {
              fis.close();
            } catch (Exception e) {
              GDTLogger2.logError(e.getMessage(), e);
            }
          }
        }
      }
    }
    if (null != message) {
      GDTLogger2.log(message);
    }
    return false;
  }

  /**
   * Its fields are set only by computeTargetSize; scaled has no getter and is read by the file
   * decoder.
   */
  public static class ImageSize {

    public final int getHeight() {
      return height;
    }

    public final int getWidth() {
      return width;
    }

    private int width;
    private int height;
    private boolean scaled;
  }
}
