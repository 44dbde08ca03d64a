package com.vivo.mobilead.util.media.cache.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** A resource load's callback for a picture: the decoded picture (raw bytes or a file are decoded); errors are dropped. */
public abstract class ImageLoadCallback implements LoadCallback {

    public abstract void onImageLoaded(String url, Bitmap bitmap);

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onImageLoaded(url, bitmap);
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onImageLoaded(url, bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
    }

    @Override
    public void onError(VivoAdError error) {
    }
}
