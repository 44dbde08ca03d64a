package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.unified.base.callback.BitmapCallback;
import com.vivo.mobilead.util.threading.ThreadUtils;

/** Decodes a cached bitmap at a sample scale and hands it to its callback on the main thread. */
public class BitmapLoadTask implements Runnable {
    private final String url;
    private final int scale;
    private final BitmapCallback callback;

    public BitmapLoadTask(String url, int scale, BitmapCallback callback) {
        this.url = url;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public void run() {
        final android.graphics.Bitmap bitmap = DiskCacheManager.getInstance().decodeBitmap(url, scale);
        if (callback != null) {
            ThreadUtils.runOnMainThread(() -> callback.onResult(url, bitmap));
        }
    }
}
