/*
 * A transparent web view that brings itself to the front. Once a callback is set it exposes a
 * JavaScript interface wrapping that callback, and after bindAdModel it reports through AdReporter
 * each time a page load fails.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.unified.base.callback.JsInterface;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.web.AdWebViewClient;

import app.shield.strings.codec.decoder.StringDecoder2;

public class AdWebView extends CommonWebView {

    private AdModel adModel;
    private AdCallback componentsListener;

    public AdWebView(Context context) {
        super(context);
        setupView();
    }

    /**
     * A null listener registers no interface; each non-null call adds a new JsInterface under the
     * same name.
     */
    public void setLightComponentsListener(AdCallback componentsListener) {
        this.componentsListener = componentsListener;
        if (this.componentsListener != null) {
            addJavascriptInterface(new JsInterface(getContext(), this.componentsListener), StringDecoder2.decode(new byte[]{},207));
        }
    }

    private void setupView() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    /**
     * A null model returns before installing a client, so any earlier client stays in place; the
     * new client captures reportKey and sends it with code 1 on each received error.
     */
    public void bindAdModel(AdModel adModel, String reportKey) {
        this.adModel = adModel;
        if (this.adModel == null) {
            return;
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, this.adModel.getWebSource(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AdReporter.report(AdWebView.this.adModel, reportKey, 1);
            }
        });
    }
}
