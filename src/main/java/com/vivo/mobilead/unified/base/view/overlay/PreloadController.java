package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.JavascriptInterface;

/** Tells the smart-H5 page whether it is loaded ahead (0) or shown (1). */
public class PreloadController {

    private volatile int preloadFlag;

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
