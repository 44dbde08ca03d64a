/*
 * Drives a WebDialog's WebView. It shows the dialog's loading view while a page loads, and shows
 * its error view when the main frame fails. It also clears back history once after the dialog sets
 * historyCleared. shouldOverrideUrlLoading routes navigation: it blocks network URLs that
 * DomainChecker rejects and loads accepted ones in this view, adding a header from
 * ActivityReporter.buildReferer when a current page exists. It launches other schemes as intents
 * through the dialog's host activity.
 */
package com.vivo.unionsdk.cookie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.codec.text.strings.decode.StringDecoder;
import app.codec.text.strings.decode.StringDecoder2;

public class WebDialogClient extends WebViewClient {
    public final WebDialog dialog;

    public WebDialogClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.webkit.WebViewClient
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The flag is reset before clearHistory, so history is wiped only on the first update
        // after it is set.
        if (this.dialog.historyCleared && this.dialog.getWebView() != null) {
            this.dialog.historyCleared = false;
            this.dialog.getWebView().clearHistory();
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 120));
        sb.append(str);
        Logger.info(StringDecoder.decode(new byte[]{}, 113), sb.toString());
        // 8 is View.GONE, which hides the loading view that onPageStarted made visible (0 is
        // View.VISIBLE).
        this.dialog.getLoadingView().setVisibility(8);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        this.dialog.getLoadingView().setVisibility(0);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Failures of subresources such as images or scripts are ignored; only a main-frame error
        // replaces the page and shows the error view.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        webView.loadUrl(StringDecoder2.decode(new byte[]{}, 168));
        this.dialog.getErrorView().setVisibility(0);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 204));
        sb.append(str);
        Logger.info(StringDecoder2.decode(new byte[]{}, 84), sb.toString());
        if (URLUtil.isNetworkUrl(str)) {
            // Returning true cancels the navigation, so a rejected network URL never loads.
            if (!DomainChecker.isWhitelistedUrl(str)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 114));
                return true;
            }
            this.dialog.currentUrl = str;
            String url = webView.getUrl();
            StringBuilder sb2 = new StringBuilder(StringDecoder.decode(new byte[]{}, 0));
            sb2.append(url);
            Logger.info(StringDecoder2.decode(new byte[]{}, 251), sb2.toString());
            // With no current page URL there is nothing to build the header from, so the plain
            // loadUrl below is used.
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> hashMap = new HashMap<>();
                try {
                    String buildReferer = ActivityReporter.buildReferer(webView.getUrl());
                    hashMap.put(StringDecoder.decode(new byte[]{}, 249), buildReferer);
                    webView.loadUrl(str, hashMap);
                    return true;
                } catch (Exception e) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 33), e);
                }
            }
            webView.loadUrl(str);
            return true;
        }
        // Non-network schemes are handed to the system as an intent
        String s = StringDecoder2.decode(new byte[]{}, 91);
        try {
            Intent intent = new Intent(s, Uri.parse(str));
            this.dialog.getHostActivity().startActivity(intent);
        } catch (Exception e2) {
            Logger.info(StringDecoder.decode(new byte[]{}, 172), e2.getMessage());
        }
        // True is returned even when starting the activity fails, so the WebView never loads a
        // non-network URL itself.
        return true;
    }
}
