package com.vivo.mobilead.util.media.cache.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** Told what a resource load gave: a bitmap, raw bytes or a file, or the error. */
public interface LoadCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onFileLoaded(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
