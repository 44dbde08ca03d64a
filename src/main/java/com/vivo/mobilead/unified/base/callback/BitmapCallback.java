package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Told the bitmap loaded for an address, or null. */
public interface BitmapCallback {
    void onResult(String url, Bitmap bitmap);
}
