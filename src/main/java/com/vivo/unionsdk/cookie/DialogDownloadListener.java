package com.vivo.unionsdk.cookie;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.vivo.unionsdk.utils.Logger;

/** Hands a download that the web page starts to the system (a browser). */
public class DialogDownloadListener implements DownloadListener {
    public final WebDialog dialog;

    public DialogDownloadListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            dialog.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.e("DialogDownloadListener", "no app for " + url, e);
        }
    }
}
