package com.vivo.mobilead.util.media.cache.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** A resource load's callback for raw resources (an animated picture): its bytes or file, or the error. */
public abstract class ResourceLoadCallback implements LoadCallback {

    public abstract void onSuccess(String url, byte[] resource, File cacheFile);

    public abstract void onFail(VivoAdError error);

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
    }

    /** A raw resource that came decoded: no bytes to give, so the load failed for this callback. */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onFail(new VivoAdError(url, 402110));
    }

    @Override
    public void onError(VivoAdError error) {
        onFail(error);
    }
}
