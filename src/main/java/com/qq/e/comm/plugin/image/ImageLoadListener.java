package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

/** Hears how an image load ended: the loaded image, or the failure's code and cause. */
public interface ImageLoadListener {
    void onLoadComplete(String url, ImageView view, ImageRequest request);

    void onLoadFailed(String url, int errorCode, Exception e);
}
