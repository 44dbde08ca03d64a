package com.vivo.unionsdk.cookie;

import android.webkit.WebView;

/** The page asked to forget its history: done on the web page's thread. */
public class ClearHistoryRunnable implements Runnable {
    public final WebDialog.JsBridge bridge;

    public ClearHistoryRunnable(WebDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        WebView webView = bridge.getDialog().getWebView();
        if (webView != null) {
            webView.clearHistory();
        }
    }
}
