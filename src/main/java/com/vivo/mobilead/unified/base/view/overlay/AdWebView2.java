/*
 * Hosts an ad's web content as a virtual-view component in one of two modes, chosen by the
 * interact and smartH5 flags. Interactive mode exposes jsInterface and pushes mute and visibility
 * messages into the page as JSON through loadUrl. Smart-H5 mode loads the landing URL with an
 * orientation parameter and exposes a JsBridge plus a PreloadController. setInteract and
 * setSmartH5 must be called before setupAd, because setupAd and configureWebView branch on them.
 * Clicks from the page go through ClickUtils or doClickAction and are reported by reportStat,
 * while page results reach the host through WebCallback.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdCountItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.report.RegionInfo;
import com.vivo.mobilead.model.report.ReportEventType;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.report.params.ReportParams;
import com.vivo.mobilead.unified.base.view.interact.InteractJsInterface;
import com.vivo.mobilead.util.AdButtonUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdParamUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.DeeplinkResult;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.CacheEvent;
import com.vivo.mobilead.util.broadcast.ReportListener;
import com.vivo.mobilead.util.broadcast.ReportUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class AdWebView2 extends CommonWebView implements IView {
    private AdModel adModel;
    private String posId;
    private int position;
    private int sourceType;
    /**
     * Written by the JsBridge click paths and by doClickAction, then sent with the click report in
     * reportStat.
     */
    private int downloadState;
    /**
     * Passed to ClickUtils.performCustomClick; stays 1 unless setFrom is called.
     */
    private int from = 1;
    private BackUrlInfo backUrlInfo;
    private WebCallback webCallback;
    private Context adContext;

    /**
     * Defaults to false, so a view without setInteract(true) never exposes jsInterface and never
     * sends mute or visibility messages.
     */
    private boolean interact = false;

    /**
     * Defaults to true, so a non-interactive view takes the landing-page path unless
     * setSmartH5(false) is called before setupAd.
     */
    private boolean smartH5 = true;
    private PreloadController preloadController = new PreloadController();
    /**
     * Set once from the view's visibility at construction; after that only focusListener changes
     * it, on window focus changes.
     */
    private boolean visible = getVisibility() == VISIBLE;
    /**
     * Bound to the main looper so visibilityTask ticks run on the UI thread. destroy sets it to
     * null, which is why every use checks it first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Notifies the callback and reschedules itself every second
    private SafeRunnable visibilityTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            // The null check ends the loop for good once destroy has cleared the handler.
            if (handler != null) {
                handler.postDelayed(visibilityTask, 1000);
            }
        }
    };

    /**
     * streamDownloadApp registers this listener against adModel. Events are passed to
     * ReportUtils.handleEvent only when the view's context is an Activity; otherwise they are
     * dropped.
     */
    private ReportListener appDownloadListener = new ReportListener() {
        @Override
        public void onEvent(CacheEvent event) {
            Context context = getContext();
            if (context instanceof Activity) {
                ReportUtils.handleEvent(event, adModel, (Activity) context);
            }
        }
    };

    /**
     * Added as a JavaScript interface only in interactive mode, from configureWebView.
     */
    private InteractJsInterface jsInterface = new InteractJsInterface() {

        @JavascriptInterface
        public void reportAdEvent(String eventType, String data) {
            AdReporter.reportJsEvent(adModel, eventType, data);
        }

        @JavascriptInterface
        public void downloadApp() {
            boolean isApp = AdButtonUtils.isDialogFirst(adModel);
            // Click type 8 is written to the model before ClickUtils.performClick runs, so the
            // click is handled with that type set.
            adModel.setClickType(8);

            // The returned value goes to the host unchanged as the first argument of
            // onDownloadApp.
            int result = ClickUtils.performClick(getContext(), adModel, isApp, false, posId, adModel.getToken(), backUrlInfo, sourceType, position);

            if (webCallback != null) {
                webCallback.onDownloadApp(result, isApp, ((RegionInfo) null).defaultInfo);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only while the view is VISIBLE and its window last reported that it has focus.
            return getVisibility() == VISIBLE && visible;
        }
    };

    /**
     * Registered in onAttachedToWindow and removed in both onDetachedFromWindow and destroy, so a
     * detached view stops updating visible.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor context is kept in adContext and used for orientation, button text and
     * custom clicks, while other calls use getContext().
     */
    public AdWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.adContext = context;
    }

    /**
     * This IView method and the other com-prefixed ones pass straight through to the matching View
     * measure and layout calls.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    /**
     * Teardown order: drop three JavaScript interface names, detach from the parent, remove
     * children and stop focus tracking. Then clear every pending handler message so visibilityTask
     * stops ticking, and only after that destroy the WebView.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 224));
        removeJavascriptInterface(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 42));
        removeJavascriptInterface(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 230));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        // Once handler is null, resume and pause still notify the page, but no tick is scheduled
        // again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    private void unregisterFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Only in interactive mode: builds a JSON message with a fixed type field and the mute flag,
     * then sends it by calling loadUrl with a prefix and a suffix string. A JSONException is only
     * printed, and the message is still sent with whatever fields were already put.
     */
    public void setMute(boolean mute) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 115),
                        u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 95));
                jsonObject.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 99), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            loadUrl(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 106)
                    + json + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 77));
        }
    }

    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /**
     * Stores the click context, installs the bridges and clients first, then picks the URL by
     * mode. adModel must be non-null here, because both mode branches call it directly, even
     * though configureWebView itself tolerates null.
     */
    public void setupAd(AdModel adModel, String posId, BackUrlInfo backUrlInfo, int sourceType, int position) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.position = position;
        this.sourceType = sourceType;
        configureWebView(getContext(), adModel);
        // Interactive mode loads the material URL. It then calls pause(), which stops ticking and
        // tells the page it is hidden, and sends mute false. Nothing loads when the material or
        // its URL is missing.
        if (interact) {
            if (adModel.getMaterialInfo() != null && !TextUtils.isEmpty(adModel.getMaterialInfo().getUrlByType())) {
                loadUrl(adModel.getMaterialInfo().getUrlByType());
                pause();
                setMute(false);
            }
        } else if (smartH5) {
            String externalUrl = adModel.getLandingUrl();
            if (!TextUtils.isEmpty(externalUrl)) {
                HashMap<String, String> params = new HashMap<>();
                // Exactly one parameter is added: one pair when getOrientation returns 1, a
                // different key and value otherwise.
                if (ScreenUtils.getOrientation(adContext) == 1) {
                    params.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 75),
                            u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 50));
                } else {
                    params.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 38),
                            u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 220));
                }
                externalUrl = RequestParams.fillParams(externalUrl, params);
            }
            // Checked again after fillParams, so preloading and loading happen only when a
            // non-empty URL results. An empty landing URL leaves the view blank.
            if (!TextUtils.isEmpty(externalUrl)) {
                // The preload flag and preload script go out before the landing URL, so the
                // PreloadController state is set before the page starts loading.
                setPreloadFlag(1);
                preload();
                loadUrl(externalUrl);
            }
        }
    }

    /**
     * Ignored unless smartH5 is set, which matches configureWebView exposing preloadController
     * only in that mode.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloadController.setPreloadFlag(flag);
        }
    }

    public void preload() {
        if (smartH5) {
            loadUrl(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 57));
        }
    }

    /**
     * On API 11 to 18, three interface names are removed before the view's own bridges are added.
     * adStyle stays 1 unless the model has an ad config. With neither flag set, no JavaScript
     * bridge is added, but the chrome client, download listener and WebViewClient are still
     * installed.
     */
    private void configureWebView(Context context, final AdModel adModel) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.HONEYCOMB && sdkInt < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 253));
            removeJavascriptInterface(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 58));
            removeJavascriptInterface(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 117));
        }
        int adStyle = 1;
        if (adModel != null) {
            if (adModel.getAdConfig() != null) {
                adStyle = adModel.getAdStyle();
            }
        }

        if (interact) {
            // Only one bridge set is installed: interactive mode takes precedence over smartH5
            // when both flags are true.
            addJavascriptInterface(jsInterface, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 34));
        } else if (smartH5) {
            addJavascriptInterface(new JsBridge(this, adStyle), u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 186));
            addJavascriptInterface(preloadController, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 100));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Download starts are reported with 0 as the third argument when isClick() is true
                // and 1 otherwise.
                AdReporter.reportDownloadStart(adModel, posId, isClick() ? 0 : 1);
            }
        });

        // Every page callback runs the AdWebViewClient behaviour first and then notifies
        // webCallback. HTTP errors and SSL errors both map to the same onLoadError.
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }
        });
    }

    /**
     * Pending messages are cleared before posting, so repeated resume calls never start a second
     * tick loop. The first tick comes 1000 ms later, and the page is told it is visible right
     * away.
     */
    public void resume() {
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(visibilityTask, 1000);
            }
            dispatchVisibility(true);
        }
    }

    /**
     * Clears the pending tick and tells the page it is hidden. Like resume, it does nothing
     * outside interactive mode.
     */
    public void pause() {
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            dispatchVisibility(false);
        }
    }

    /**
     * Sends two reports for one click: a CLICK event with -999 in every coordinate slot and the
     * given region, then a click report with the button text, eCode, eventType, the current
     * downloadState and the static ReportParams.sourceType. It does nothing when adModel is null.
     */
    private void reportStat(int eCode, int eventType, String package_name, boolean isClick,
                            RegionInfo mRegionInfo) {
        if (adModel == null) return;
        AdEventReporter.reportEvent(adModel, ReportEventType.CLICK,
                -999, -999, -999,
                -999, -999, -999, -999, -999
                , posId, mRegionInfo);
        String btnstr = AdInfoUtils.getButtonText(adContext, adModel);
        AdReporter.reportClick(adModel, btnstr, eCode, eventType, -999,
                -999, -999, -999,
                downloadState, posId, adModel.getToken(), "" + ReportParams.sourceType, 1,
                false, package_name, isClick);
    }

    /**
     * Mirrors setMute: interactive mode only, a JSON message with a fixed type field and the
     * visibility flag, wrapped by prefix and suffix strings and sent through loadUrl.
     */
    public void dispatchVisibility(boolean isVisible) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 83),
                        u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 86));
                jsonObject.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 1), isVisible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            loadUrl(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 187) + json
                    + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 172));
        }
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Returns 1 after a successful deeplink, 2 after a failed deeplink falls back to the detail
     * page, and -1 on every other path. For example, count 1 with a failing deeplink opens the
     * detail page, reports status 1 with the result code and message, and returns 2.
     */
    private int doClickAction(boolean isDialog) {
        int flag = -1;
        AdVideoInfo videoInfo = adModel.getAppDetail();
        AdCountItem countItem = adModel.getVideoMaterial();
        String adToken = adModel.getToken();
        // Only a count of exactly 1 tries the deeplink; 0, 2 or a missing item falls through to
        // the app-detail branch.
        if (countItem != null && 1 == countItem.getCount()) {
            DeeplinkResult r = AdJumpUtils.openDeeplink(adContext, adModel, backUrlInfo, sourceType);
            if (r.success) {
                flag = 1;
                AdReporter.reportDeeplink(adModel, 0, 0, "", posId, -1, -1, adToken);
            } else {
                AdJumpUtils.openDetailPage(getContext(), adModel, isDialog, posId, sourceType);
                AdReporter.reportDeeplink(adModel, 1, r.code, r.message, posId, -1, -1, adToken);
                flag = 2;
            }
        } else {
            // With no app detail, nothing is opened and the method returns -1.
            if (videoInfo != null) {
                if (AdJumpUtils.canOpen(getContext(), videoInfo.getVideoUrl())) {
                    // The source type is stored on the model before openUrl is called, so it is
                    // already present when the URL opens.
                    AdParamUtils.putParam(adModel, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 228), String.valueOf(sourceType));
                    AdJumpUtils.openUrl(getContext(), videoInfo.getVideoUrl(), adModel, posId, String.valueOf(position), String.valueOf(sourceType));

                    downloadState = 1;
                } else {
                    AdJumpUtils.openDetailPage(getContext(), adModel, isDialog, posId, sourceType);
                    downloadState = 2;
                }
            }
        }
        return flag;
    }

    /**
     * Bridge exposed in smart-H5 mode. It keeps adStyle and the WebView only so that
     * ClickValidator can judge whether each click is genuine.
     */
    public final class JsBridge {

        private int adStyle;
        private CommonWebView webView;

        public JsBridge(CommonWebView webView, int adStyle) {
            this.webView = webView;
            this.adStyle = adStyle;
        }

        /**
         * Any exception while getting the button text is logged, and an empty string is returned,
         * so the page always receives a string.
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                return AdInfoUtils.getButtonText(adContext, adModel);
            } catch (Exception e) {
                String msg = u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 21) + e.getMessage();
                VOpenLog.w(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 135), msg);
                return "";
            }
        }

        /**
         * A rejected click returns before anything changes. An accepted one sets click type 8,
         * registers appDownloadListener, and takes the custom-click path or doClickAction. It then
         * reports with event type 2, passing dialogFirst as the isClick argument.
         */
        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickValidator.isValidClick(adStyle, webView)) {
                return;
            }
            adModel.setClickType(8);

            ReportUtils.addListener(adModel, appDownloadListener);

            downloadState = -1;
            // dialogFirst comes from the model here, while the overload below takes it from the
            // page.
            boolean dialogFirst = AdButtonUtils.isDialogFirst(adModel);
            if (ClickUtils.isCustomClick(adModel)) {
                downloadState = ClickUtils.performCustomClick(adContext, adModel, from, posId, position, sourceType);
            } else {
                downloadState = doClickAction(dialogFirst);
            }

            reportStat(-1, 2, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 88), dialogFirst, ((RegionInfo) null).defaultInfo);
        }

        @JavascriptInterface
        public void streamDownloadApp(int cmd, boolean dialogFirst) {
            if (!ClickValidator.isValidClick(adStyle, webView)) {
                return;
            }
            adModel.setClickType(8);

            ReportUtils.addListener(adModel, appDownloadListener);

            downloadState = -1;
            if (ClickUtils.isCustomClick(adModel)) {
                // A custom click replaces doClickAction entirely, and its result becomes
                // downloadState.
                downloadState = ClickUtils.performCustomClick(adContext, adModel, from, posId, position, sourceType);
            } else {
                downloadState = doClickAction(dialogFirst);
            }

            reportStat(-1, cmd, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 220), dialogFirst, ((RegionInfo) null).defaultInfo);
        }
    }
}
