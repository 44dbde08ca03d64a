package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The ad SDK's web view: scripts and storage on, and it knows whether the user has touched it. */
public class CommonWebView extends WebView {

    private boolean click;

    public CommonWebView(Context context) {
        this(context, null, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            click = true;
        }
        return super.onTouchEvent(event);
    }

    /** Whether the user has touched the page. */
    public boolean isClick() {
        return click;
    }
}
