package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.ic.webview.CommonWebView;

/** A page's download call counts as a click only once the user has touched the page. */
public class ClickValidator {

    public static boolean isValidClick(int adStyle, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
