/*
 * Runs a page inside a host activity that shows a full-screen WebView, a hidden error text and a
 * thin progress bar, then loads the URL given in the extras. onCreate must call createLayout
 * before configureWebView and loadUrl, because both use the webView field it creates. A JsBridge
 * is attached only when the URL passes isTrustedUrl, and most bridge methods re-check currentUrl
 * on every call. The actionType from the extras decides what onDestroy reports: a login state if
 * no login callback arrived, or a pay result while a payment is still running. WebView callbacks,
 * touch handling and login follow-up go to helper classes that are constructed with this page.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.ThreadHelper;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class WebDialog extends BaseActivityPage {
    private WebView webView;
    private TextView hintView;
    private ProgressBar progressBar;
    private String url;
    /**
     * loadUrl writes this on the UI thread, and the bridge methods, which WebView calls on its own
     * background thread, read it; volatile makes the write visible to them.
     */
    volatile String currentUrl;
    /**
     * Stays -1 unless setActionType parses a number; handleDismiss acts only on 0 and 1.
     */
    private int actionType = -1;
    private boolean killOnExit = false;
    /**
     * Set by the bridge's login callback; while still false, destroying a page of type 0 reports
     * login state 1.
     */
    private boolean loggedIn;
    /**
     * Set to true by the bridge's clearHistory for any nonzero mode; package-visible.
     */
    boolean historyCleared;
    public WebDialog(Activity activity, Map map) {
        super(activity, map);
    }

    public WebView getWebView() {
        return webView;
    }

    public ProgressBar getLoadingView() {
        return progressBar;
    }

    public TextView getErrorView() {
        return hintView;
    }

    public Activity getHostActivity() {
        return activity;
    }

    /**
     * Runs from onDestroy before the WebView is torn down. Type 0 reports state 1 with -1 only if
     * no login was received. Type 1 hands control to PayManager only while isPaying is true. Any
     * other type does nothing.
     */
    private void handleDismiss() {
        if (actionType == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().notifyLoginState(1, null, -1);
            }
        } else if (actionType == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().handleResult(activity);
        }
    }

    /**
     * An empty or non-numeric string leaves actionType unchanged at -1; the NumberFormatException
     * is logged, not thrown.
     */
    private void setActionType(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                actionType = Integer.valueOf(str).intValue();
            }
        } catch (NumberFormatException e) {
            Logger.info(StringDecoder.timer(new byte[]{}, 170), e.toString());
        }
    }

    // Only network URLs without user info whose host matches a trusted suffix may use the JS bridge.
    private boolean isTrustedUrl(String str) {
        // URLUtil.isNetworkUrl accepts only http and https URLs, so schemes such as file or
        // javascript are rejected here.
        if (TextUtils.isEmpty(str) || !URLUtil.isNetworkUrl(str)) {
            return false;
        }
        String[] trustedHosts = {};
        Uri uri = Uri.parse(str);
        // Rejecting user info means text placed before an @ in the URL cannot be read as part of
        // the host.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        Logger.debug(StringDecoder.timer(new byte[]{}, 138), StringDecoder.timer(new byte[]{}, 166) + host);
        // A host containing the fixed substring is rejected outright; otherwise it must end with
        // one of the listed suffixes.
        if (!host.contains(StringDecoder.timer(new byte[]{}, 87))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(trustedHosts[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private void createLayout() {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the layout shrinks when the soft keyboard opens
        // instead of being covered.
        getWindow().setSoftInputMode(16);
        RelativeLayout layout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        layout.addView(this.webView, params);
        this.hintView = new TextView(this.activity);
        params = new RelativeLayout.LayoutParams(-1, -1);
        // 13 is CENTER_IN_PARENT, and -1 in the params above is MATCH_PARENT.
        params.addRule(13);
        layout.addView(this.hintView, params);
        this.hintView.setText(StringDecoder2.instanceRegistry(new byte[]{}, 100));
        // -1 is opaque white, 17 is Gravity.CENTER and 8 is GONE, so the text covers the page only
        // once something makes it visible.
        this.hintView.setBackgroundColor(-1);
        this.hintView.setGravity(17);
        this.hintView.setVisibility(8);
        this.webView.setOnTouchListener(new WebViewTouchListener(this));
        // Added last so it draws above the WebView: full width and 2dp high along the top edge of
        // the layout.
        this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(this.progressBar, new RelativeLayout.LayoutParams(-1, com.vivo.unionsdk.utils.DensityUtils.dp2px(this.activity, 2.0f)));
        this.activity.setContentView(layout);
    }

    private void configureWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // -1 is LOAD_DEFAULT, but the later call with 2 (LOAD_NO_CACHE) replaces it, so the final
        // mode bypasses the cache.
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder2.instanceRegistry(new byte[]{}, 116));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // These named interfaces are removed before any page loads, so pages cannot reach them.
        this.webView.removeJavascriptInterface(StringDecoder2.instanceRegistry(new byte[]{}, 13));
        this.webView.removeJavascriptInterface(StringDecoder2.instanceRegistry(new byte[]{}, 252));
        this.webView.removeJavascriptInterface(StringDecoder.timer(new byte[]{}, 225));
        // Each helper receives this page and reaches the views through getWebView, getLoadingView
        // and getErrorView.
        this.webView.setWebViewClient(new WebDialogClient(this));
        this.webView.setWebChromeClient(new DialogWebChromeClient(this));
        this.webView.setDownloadListener(new DialogDownloadListener(this));
    }

    @Override
    public void onDestroy() {
        handleDismiss();
        // The WebView is detached from its parent before destroy() and then nulled, so
        // onBackPressed and the bridge's null checks treat it as gone.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history; only when none remains does the page close,
        // killing the game first if killOnExit is set.
        if (this.webView == null || !this.webView.canGoBack()) {
            if (this.killOnExit) {
                AppUtils.killGame();
            }
            return super.onBackPressed();
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void lockPortrait() {
        try {
            // 1 is SCREEN_ORIENTATION_PORTRAIT; it is requested only when it differs from the
            // current request, and failures are logged.
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.timer(new byte[]{}, 171), StringDecoder2.instanceRegistry(new byte[]{}, 58) + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 1 is FEATURE_NO_TITLE, which must be requested before createLayout calls setContentView.
        this.activity.requestWindowFeature(1);
        createLayout();
        configureWebView();
        // actionType is read before loadUrl, and both run after createLayout because loadUrl needs
        // webView.
        setActionType((String) this.extras.get(StringDecoder.timer(new byte[]{}, 1)));
        loadUrl((String) this.extras.get(StringDecoder.timer(new byte[]{}, 190)));
        if (!TextUtils.isEmpty((CharSequence) this.extras.get(StringDecoder2.instanceRegistry(new byte[]{}, 43)))) {
            // Boolean.parseBoolean gives true only for "true", ignoring case, so any other value
            // leaves killOnExit false.
            this.killOnExit = Boolean.parseBoolean((String) this.extras.get(StringDecoder.timer(new byte[]{}, 104)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        if (requestCode == 9527 && iArr.length > 0) {
            int grantResult = iArr[0];
        }
    }

    /**
     * Empty input does nothing. A passing URL gets the bridge and a fixed query parameter through
     * ActivityReporter.buildUrl, and the final string is stored in url and currentUrl. A failing
     * URL only has an interface removed and loads nothing.
     */
    public void loadUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (isTrustedUrl(str)) {
                if (this.webView != null) {
                    this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.timer(new byte[]{}, 61));
                    HashMap hashMap = new HashMap();
                    hashMap.put(StringDecoder.timer(new byte[]{}, 192), StringDecoder.timer(new byte[]{}, 40));
                    str = ActivityReporter.buildUrl(str, hashMap);
                    this.url = str;
                    // Cookies are set for the final URL before webView.loadUrl, so the first
                    // request already carries them.
                    CookieHelper.setDeviceCookies(this.activity, str);
                    this.currentUrl = this.url;
                    this.webView.loadUrl(str);
                    return;
                }
                return;
            } else if (this.webView != null) {
                this.webView.removeJavascriptInterface(StringDecoder.timer(new byte[]{}, 141));
                return;
            } else {
                return;
            }
        }
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so WebView work is
     * posted with webView.post.
     */
    public class JsBridge {

        public WebDialog getDialog() {
            return WebDialog.this;
        }

        @JavascriptInterface
        public void doAntiAddiction(String xmlResult, boolean needRun) {
            Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 52), StringDecoder2.instanceRegistry(new byte[]{}, 171));
            // The check is against currentUrl as last set, not the page the WebView now shows.
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            AntiAddictionManager.getInstance().doAntiAddiction(activity.getApplicationContext(), xmlResult, needRun);
        }

        @JavascriptInterface
        public void addAccountSecretParam(String params) {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            CookieHelper.syncCookiesIfNeeded(activity, params);
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String userInfo) {
            Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 218), StringDecoder2.instanceRegistry(new byte[]{}, 185));
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            // Setting this first stops handleDismiss from reporting a login failure. Login info is
            // stored synchronously, the UI result is posted to the UI thread, and the cookie sync
            // runs through ThreadHelper.
            loggedIn = true;
            String cookieString = CookieHelper.getCookie2(userInfo);
            PayParams payParams = CookieHelper.parsePluginInfo(userInfo);
            AccountManager.getInstance().setLoginInfo(payParams);
            webView.post(new LoginResultRunnable(this, payParams, userInfo));
            ThreadHelper.execute(new LoginSyncRunnable(this, payParams, cookieString));
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int logoutType) {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            // Only type 1 clears cookies, and device cookies are then set again for url so later
            // loads still carry them.
            if (logoutType == 1) {
                clearAllCookie();
                if (webView != null)
                    CookieHelper.setDeviceCookies(activity, url);
            }
        }

        @JavascriptInterface
        public void onPayResult(int result, String message, String data) {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            PayManager.getInstance().setPayResult(result, message, data);
        }

        @JavascriptInterface
        public void clearHistory(int mode) {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            // Mode 0 clears history on the UI thread through a posted runnable; any other mode
            // only sets historyCleared.
            if (mode == 0) {
                if (webView != null) {
                    webView.post(new ClearHistoryRunnable(this));
                }
            } else {
                historyCleared = true;
            }
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void forceKillGame() {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            AppUtils.killGame();
        }

        @JavascriptInterface
        public String getFingerCode() {
            // A failed check returns "" instead of the open id.
            if (!isTrustedUrl(currentUrl)) {
                return "";
            }
            return VivoUnionManager.getInstance().getOpenId();
        }

        @JavascriptInterface
        public void restartPay(String openId, String orderNo) {
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            // openId and orderNo are only logged; resumePayment receives just the activity.
            Logger.debug(StringDecoder.timer(new byte[]{}, 26), StringDecoder.timer(new byte[]{}, 70) + openId + StringDecoder.timer(new byte[]{}, 2) + orderNo);
            PayManager.getInstance().resumePayment(activity);
        }

        @JavascriptInterface
        public void clearAllCookie() {
            // This logs at error level on every call, before the URL check.
            Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 61), StringDecoder.timer(new byte[]{}, 56));
            if (!isTrustedUrl(currentUrl)) {
                return;
            }
            CookieHelper.clearCookies();
        }
    }
}
