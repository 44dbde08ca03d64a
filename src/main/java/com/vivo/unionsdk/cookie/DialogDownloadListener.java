package com.vivo.unionsdk.cookie;

import android.webkit.DownloadListener;

import com.vivo.unionsdk.utils.AppUtils;

/** Hands a download that the web page starts to the system (a browser). */
public class DialogDownloadListener implements DownloadListener {
    public final WebDialog dialog;

    public DialogDownloadListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        AppUtils.openPage(dialog.getHostActivity(), url);
    }
}
