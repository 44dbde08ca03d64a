package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.Logger;

/**
 * The ad's pages' client: web addresses load in the page; any other address (an app's deeplink, the
 * app store) opens the app that handles it.
 */
public class AdWebViewClient extends WebViewClient {

    private final Context context;

    public AdWebViewClient(Context context, WebView webView, View view, boolean webSource, boolean fullScreen, AdModel adModel) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.error("AdWebViewClient", "no app opens " + uri, e);
        }
        return true;
    }
}
