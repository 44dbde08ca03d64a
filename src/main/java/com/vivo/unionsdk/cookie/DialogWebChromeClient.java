package com.vivo.unionsdk.cookie;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress in the web page's progress bar. */
public class DialogWebChromeClient extends WebChromeClient {
    public final WebDialog dialog;

    public DialogWebChromeClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        dialog.getLoadingView().setProgress(newProgress);
    }
}
