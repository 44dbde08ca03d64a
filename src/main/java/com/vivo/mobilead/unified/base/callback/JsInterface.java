/*
 * Each annotated method can be called from the page's JavaScript once this object is added to a
 * WebView, and each passes the call straight to the AdCallback.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** The light components page's bridge: its calls reach the ad's callback. */
public class JsInterface {

    private final AdCallback callback;

    public JsInterface(Context context, AdCallback callback) {
        this.callback = callback;
    }

    /**
     * The WebView runs these methods on its own background thread, not the main thread.
     */
    @JavascriptInterface
    public void onReady() {
        callback.onComponentReady();
    }

    @JavascriptInterface
    public void onClick(int area) {
        callback.onComponentClick(area);
    }

    @JavascriptInterface
    public void onProgress(int progress) {
        callback.onProgressChanged(progress);
    }

    @JavascriptInterface
    public void onClose() {
        callback.onComponentClose();
    }
}
