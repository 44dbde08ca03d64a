package com.vivo.mobilead.util.media.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.media.cache.callback.LoadCallback;

import java.io.File;

/** A resource load's callback whose parts a caller overrides as it needs: a picture, raw data, or the error. */
public class SimpleResourceCallback implements LoadCallback {

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onDataLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onDataLoaded(url, bytes, file);
    }

    @Override
    public void onError(VivoAdError error) {
        onFailed(error);
    }
}
