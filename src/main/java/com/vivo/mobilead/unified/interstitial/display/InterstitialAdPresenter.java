/*
 * Runs one interstitial ad inside an activity. It feeds the ad model into an InterstitialView,
 * answers that view's click, close and video callbacks, and turns them into listener calls,
 * landing-page jumps and reports. The caller builds it, calls show() once, forwards onPause,
 * onResume, onBackPressed and onDestroy, and hosts getView(). Boolean fields carry state between
 * callbacks: the first close or the video completion sets dialogShowing, which switches to the end
 * card or an auto-open jump, and a later close or a return from a landing page finishes the
 * activity. Pop-up listeners pause the view and set feedbackBlocked, so onResume leaves playback
 * paused until they are dismissed.
 */
package com.vivo.mobilead.unified.interstitial.display;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdCountItem;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.model.ExposureInfo;
import com.vivo.ad.view.DialogView;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.manager.SpManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.report.ReportEventType;
import com.vivo.mobilead.report.params.ReportParams;
import com.vivo.mobilead.model.report.ClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdButtonUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStateUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.broadcast.CacheEvent;
import com.vivo.mobilead.util.broadcast.ReportListener;
import com.vivo.mobilead.util.broadcast.ReportUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils;
import com.vivo.mobilead.widget.ClickAreaView;

import app.guard.text.codec.impl.StringDecoder;
import app.guard.text.codec.impl.StringDecoder2;

public class InterstitialAdPresenter  {

    private Activity activity;
    private AdModel adModel;
    private String posId;

    private String requestId;

    private BackUrlInfo backUrlInfo;

    private int adStyle;

    private InterstitialView interstitialView;

    private UnifiedVivoInterstitialAdListener adListener;

    private MediaListener mediaListener;

    /**
     * Latest position from onTimeUpdate; reportPlayProgress divides it by 1000 to get whole units
     * for the play-time report.
     */
    private long playPosition;

    /**
     * Sent with the exposure report; checkMaterialData lowers it from 1 to 0 when the icon, image
     * or cover URL is empty.
     */
    private int materialStatus = 1;

    /**
     * Landing kind sent with click reports. It stays -1 until getDialogText, called from show(),
     * sets it to 1 to 4 from the ad kind and the install state.
     */
    private int landingType = -1;

    /**
     * Checked with countReported before the play-time report goes out; onDestroy sets it back to
     * false.
     */
    private boolean reportSent = false;

    /**
     * True while the light interactive components are showing. onBackPressed then closes them
     * instead of passing the back press on, and a channel click goes through even without a
     * listener.
     */
    private boolean backPending;

    private long startTime;

    /**
     * Set by the first close or by video completion; after that a close finishes the activity, and
     * so does a return from a landing page.
     */
    private boolean dialogShowing = false;

    /**
     * Keeps the VIDEO_START event to one send even if onVideoStart fires again.
     */
    private boolean showReported = false;

    private boolean countReported;

    /**
     * Value returned by the ClickUtils click handlers, passed on in reportClick.
     */
    private int clickSource;

    /**
     * Set by a video error, so the next close finishes at once and jumpAd notifies the listener.
     */
    private boolean finishOnClose = false;

    /**
     * Set once openLandingPage has opened the landing URL; interceptJump then stops intercepting
     * and onResume finishes the ad.
     */
    private boolean landingPageOpened = false;

    /**
     * When false, the first close shows the end card or jumps instead of leaving.
     */
    private boolean skipEnabled = true;

    /**
     * Lets show() run only once until onDestroy clears it.
     */
    private boolean initialized = false;

    /**
     * Set only when onVideoError gets one specific message; onResume then finishes after a
     * landing-page return even if dialogShowing is false.
     */
    private boolean hasError = false;

    /**
     * True while a feedback or dialog pop-up is up, so onResume does not restart the video behind
     * it.
     */
    private boolean feedbackBlocked = false;
    /**
     * Marks a jump started from this presenter, so onResume finishes on return and openLandingPage
     * does not bind the end card or jump again.
     */
    private boolean pendingLandingPage = false;

    public InterstitialAdPresenter(@NonNull Activity activity,
                                   @NonNull AdModel adModel,
                                   String posId, String requestId,
                                   BackUrlInfo backUrlInfo,
                                   int adStyle,
                                   UnifiedVivoInterstitialAdListener adListener,
                                   MediaListener mediaListener
                                   ) {
        // The view is created before the fields are set, so it exists even when adModel is null
        // and show() later returns early.
        interstitialView = new InterstitialView(activity, posId);
        this.adListener = adListener;
        this.mediaListener = mediaListener;
        this.activity = activity;
        this.adModel = adModel;
        this.posId = posId;
        this.requestId = requestId;
        this.backUrlInfo = backUrlInfo;
        this.adStyle = adStyle;
        if (this.adModel != null && this.adModel.getAdConfig() != null) {
            int maxRetry = this.adModel.getAdConfig().getMaxRetry();
            // closing directly is only allowed when the config flag is set
            skipEnabled = AdJumpUtils.getSwitchValue(maxRetry, 3) == 1;
        }
        // Must run after adModel is stored, since it reads the icon, image and cover URLs from it.
        checkMaterialData();
        // Writes the reportSent flag, false for a new presenter, to SpManager under a key decoded
        // at run time.
        SpManager.getInstance().putBoolean(StringDecoder2.decode(new byte[]{}, 230), reportSent);
    }

    private ClickUtils.Callback clickListener = new ClickUtils.Callback() {
        @Override
        public boolean interceptJump(AdModel adModel, boolean isBrowser) {
            // Intercepts only before a landing page has opened, and only for a browser jump of an
            // auto-open app ad whose app is not installed and whose min SDK value is 1.
            if (!landingPageOpened) {
                AppInfo2 appInfo = adModel.getAppDetail();
                if (isBrowser && appInfo != null && adModel.isAutoOpen()) {
                    if (!AdJumpUtils.isAppInstalled(activity, appInfo.getPackageName())
                            && appInfo.getMinSdkVersion() == 1) {

                        pendingLandingPage = true;
                        // Starts the presenter's own landing jump and returns true so ClickUtils
                        // skips its own jump.
                        jumpAd(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onJumpFinished(AdModel adModel) {
            // After any finished jump, marks it pending so onResume finishes the ad, then opens
            // the landing page without a window.
            pendingLandingPage = true;
            jumpAd(false, 1);
        }
    };

    /**
     * Picks the cover URL by ad kind: app detail for type 2, type 12, alt-package or auto-open
     * ads, video info for type 8, AdInfoUtils otherwise. For example, an ad with icon and image
     * but an empty cover ends with materialStatus 0.
     */
    private void checkMaterialData() {
        if (adModel == null || adModel.getAdInfo() == null) {
            return;
        }
        int type = adModel.getType();
        AdInfo adInfo = adModel.getAdInfo();
        String iconUrl = adInfo.getIconUrl();
        String imageUrl = adInfo.getImageUrl();
        AppInfo2 appInfo = adModel.getAppDetail();
        AdVideoInfo videoInfo = adModel.getAppDetail();
        String videoCoverUrl = "";
        if (type == 2 || adModel.usesAltPackage() || adModel.isAutoOpen() || type == 12) {
            if (appInfo != null) {
                videoCoverUrl = appInfo.getCoverUrl();
            }
        } else if (type == 8) {
            if (videoInfo != null) {
                videoCoverUrl = videoInfo.getCoverUrl();
            }
        } else {
            videoCoverUrl = AdInfoUtils.getCoverUrl(adModel);
        }

        if (TextUtils.isEmpty(iconUrl) ||
                TextUtils.isEmpty(imageUrl) ||
                TextUtils.isEmpty(videoCoverUrl)) {
            materialStatus = 0;
        }
    }

    private void showDialog() {
        // getDialogText also sets landingType here, so it is set before any click report.
        interstitialView.setupButton(getDialogText(), dialogListener, posId);
    }

    /**
     * Fills the end card shown after the first close or the video completion. Unlike
     * checkMaterialData, it takes the cover from AdInfoUtils for every ad type.
     */
    private void bindView() {

        AdModel adModel = this.adModel;
        AdInfo adInfo = adModel.getAdInfo();
        int type = adModel.getType();
        String iconUrl = adInfo.getIconUrl();
        String imageUrl = adInfo.getImageUrl();
        String dspLogoUrl = adInfo.getLogoUrl();
        AppInfo2 appInfo = adModel.getAppDetail();
        adModel.getAppDetail();
        String videoCoverUrl = AdInfoUtils.getCoverUrl(this.adModel);
        float score = -1;
        String protocol = "";
        boolean isAdMark = AdStateUtils.hasAdMark(adModel);
        boolean hasFullDownload = AdButtonUtils.hasFullDownload(adModel);
        boolean jumpDirectly = AdButtonUtils.isJumpDirectly(adModel);

        // covers with this suffix are not decoded into a bitmap here
        boolean skipBitmap = !TextUtils.isEmpty(videoCoverUrl)
                && videoCoverUrl.endsWith(StringDecoder.decode(new byte[]{}, 242));
        Bitmap videoCover = null;
        if (!skipBitmap) {
            videoCover = DiskCacheManager.getInstance().getBitmap(videoCoverUrl);
        }
        // A missing logo in the disk cache falls back to a bundled asset.
        Bitmap logoBitmap = DiskCacheManager.getInstance().getBitmap(dspLogoUrl);
        if (logoBitmap == null) {
            logoBitmap = AssetUtils.loadBitmap(activity,
                    StringDecoder.decode(new byte[]{}, 7));
        }
        // Rating and privacy URL are passed only for type 2 or 12 with app details; otherwise the
        // view gets score -1 and an empty protocol.
        if (type == 2 || type == 12) {
            if (appInfo != null) {
                score = appInfo.getRating();
                protocol = appInfo.getPrivacyUrl();
            }
        }

        interstitialView.bindData(logoBitmap,
                videoCover,
                iconUrl,
                imageUrl,
                score,
                protocol,
                adModel,
                adModel.getAppName(),
                adModel.getIconUrl(),
                adModel.getTagName(),
                isAdMark,
                hasFullDownload,
                jumpDirectly,
                videoCoverUrl);

    }

    /**
     * Hooks the feedback pop-up to the shared pause and resume listeners, then builds it.
     */
    private void setupFeedback() {
        interstitialView.setFeedBackShowListener(showListener);
        interstitialView.setFeedBackDismissListener(dismissListener);
        interstitialView.initFeedback();
    }

    /**
     * Pauses playback while the feedback pop-up shows; dismissListener undoes it.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (interstitialView != null) {
                interstitialView.pause();
            }
            feedbackBlocked = true;
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (interstitialView != null) {
                interstitialView.resume();
            }
            feedbackBlocked = false;
        }
    };

    /**
     * Sends the exposure with materialStatus and the view's material style, plus a SHOW event.
     */
    private void reportExposure() {
        AdReporter.reportExposure(this.adModel, materialStatus, posId, requestId,
                ReportParams.sourceType + "",
                1, interstitialView.getMaterialStyle());
        AdEventReporter.report(adModel,
                ReportEventType.SHOW, posId);
    }

    /**
     * Sends two click reports: an event with the touch points and width and height ratios, and a
     * click record that also carries landingType and clickSource. The fixed -999 values fill the
     * other coordinate slots.
     */
    private void reportClick(int downX, int downY,
                             int upX, int upY,
                             double widthRatio,
                             double heightRatio,
                             int operType,
                             int actionType,
                             boolean cnnAll,
                             boolean isVideo,
                             ClickInfo clickInfo) {
        ExposureInfo exposureInfo = new ExposureInfo(adModel.getActionInfo());
        exposureInfo.setWidth(widthRatio);
        exposureInfo.setHeight(heightRatio);
        AdEventReporter.reportClickEvent(adModel, ReportEventType.CLICK,
                downX,
                downY,
                upX,
                upY,
                -999,
                -999,
                -999,
                -999,
                exposureInfo, posId, clickInfo);
        AdReporter.reportClick(adModel,
                landingType,
                operType,
                actionType,
                downX,
                downY,
                upX,
                upY,
                clickSource,
                posId,
                requestId,
                "" + ReportParams.sourceType,
                1,
                cnnAll,
                "",
                interstitialView.getMaterialStyle(),
                isVideo);
    }

    /**
     * Chooses the button text and landingType. Link, mini-program and quick-app ads, and ads
     * without app details, give 3. Alt-package ads give 2 if the alt package is installed, else 4.
     * Otherwise an installed app gives 3 when the video material count is 1, else 2. An app that
     * is not installed gives 1, with the config button text used when it is enabled and not empty.
     */
    private String getDialogText() {
        String text = "";
        if (adModel.isLinkAd() ||
                adModel.isMiniProgramAd() ||
                adModel.isQuickAppAd()) {
            landingType = 3;
            text = StringDecoder.decode(new byte[]{}, 202);
        } else {
            AppInfo2 appInfo = adModel.getAppDetail();
            if (appInfo != null) {
                if (adModel.usesAltPackage()) {
                    if (AdJumpUtils.isAppInstalled(activity, appInfo.getAltPackageName())) {
                        text = StringDecoder2.decode(new byte[]{}, 250);
                        landingType = 2;
                    } else {
                        text = StringDecoder2.decode(new byte[]{}, 148);
                        landingType = 4;
                    }
                } else {
                    if (AdJumpUtils.isAppInstalled(activity, appInfo.getPackageName())) {
                        AdCountItem adCountItem = adModel.getVideoMaterial();
                        if (adCountItem != null && 1 == adCountItem.getCount()) {
                            text = StringDecoder2.decode(new byte[]{}, 54);
                            landingType = 3;
                        } else {
                            text = StringDecoder.decode(new byte[]{}, 3);
                            landingType = 2;
                        }

                    } else {
                        text = StringDecoder.decode(new byte[]{}, 150);
                        AdConfig adConfig = adModel.getAdConfig();
                        if (AdInfoUtils.isButtonTextEnabled(adConfig)) {
                            if (adConfig != null) {
                                String dialogText = adConfig.getButtonText();
                                if (!TextUtils.isEmpty(dialogText)) {
                                    text = dialogText;
                                }
                            }
                        }
                        landingType = 1;
                    }
                }
            } else {
                text = StringDecoder2.decode(new byte[]{}, 254);
                landingType = 3;
            }
        }
        return text;
    }

    /**
     * Used after completion or a matching video error. With no landing URL it either starts the
     * auto-open jump or binds the end card, unless a jump is already pending. With a URL it opens
     * the landing page and marks it shown in the ad settings.
     */
    private void openLandingPage() {
        if (activity == null || adModel == null) {
            return;
        }
        if (TextUtils.isEmpty(adModel.getLandingUrl())) {
            if (!pendingLandingPage) {
                if (adModel.isAutoOpen()) {
                    pendingLandingPage = true;
                    jumpAd(true, 2 );
                    return;
                }
                bindView();
            }
        } else {
            landingPageOpened = true;
            AdJumpUtils.jumpToLanding(activity, adModel, false, true,
                    backUrlInfo,
                    posId, -1,
                    1, adStyle, false, "", -1, false, 2);
            AdSetting adSetting = adModel.getSetting();
            if (adSetting != null) {
                adSetting.setLandingShown(true);
            }
        }
    }

    /**
     * notifyListener is true once the ad is past its first close or has had an error. The time
     * label switches only when dialogShowing is set without finishOnClose. The view's current
     * position goes along, or 0 without a view.
     */
    private void jumpAd(boolean fromWindow, int jumpType) {
        String time = StringDecoder2.decode(new byte[]{}, 158);
        boolean notifyListener = finishOnClose || dialogShowing;
        if (dialogShowing && !finishOnClose) {
            time = StringDecoder.decode(new byte[]{}, 91);
        }
        int progress = interstitialView == null ? 0 : interstitialView.getCurrentPosition();
        AdJumpUtils.jumpToLanding(activity, adModel, false, false,
                backUrlInfo,
                posId, -1,
                1, adStyle, notifyListener, time, progress, fromWindow,jumpType);
    }

    public void onPause() {
        if (interstitialView != null) {
            interstitialView.pause();
        }
    }


    /**
     * Resets the flags tied to one display and drops the report listener registered on click, so a
     * later show() runs again.
     */
    public void onDestroy() {
        if (interstitialView != null) {
            interstitialView.destroy();
        }
        reportSent = false;
        dialogShowing = false;
        initialized = false;
        landingPageOpened = false;
        ReportUtils.unregister(adModel);
    }

    /**
     * Resumes playback unless a pop-up holds it. After a return from a jump, the pending mark is
     * cleared and the activity closes only if the ad is past its first close or had the matching
     * error; otherwise playback just continues.
     */
    public void onResume() {
        if (interstitialView != null && !feedbackBlocked) {
            interstitialView.resume();
        }
        if (landingPageOpened || pendingLandingPage) {
            pendingLandingPage = false;
            if (dialogShowing) {
               finishInterstitial();
            } else if (hasError) {
                finishInterstitial();
            }
        }
    }

    /**
     * Tells the listener about the close before finishing the activity; the onAdClose callback
     * does the same and also reports the close.
     */
    private void finishInterstitial() {

            if (adListener != null) {
                adListener.onAdClose();
            }

        if (activity != null) {
            activity.finish();
        }
    }

    public void show() {
        // Returns early without ad data, and on repeat calls until onDestroy.
        if (adModel == null || adModel.getAdInfo() == null || initialized) {
            return;
        }
        // Callbacks and data are set on the view before layout, button, feedback and exposure, and
        // initialized is set last.
        adModel.setScene(42);
        interstitialView.setLightComponentsListener(lightCallback);
        interstitialView.setData(adModel);
        interstitialView.setCallback(viewCallback);
        int orientation = 1;
        if (adModel.getAdConfig() != null) {
            orientation = adModel.getAdConfig().getOrientation();
        }
        // Landscape only when the config orientation is 2 and the display mode is not 100; for
        // example orientation 2 with mode 100 still lays out portrait.
        if (adModel.getDisplayMode() != 100 && orientation == 2) {
            interstitialView.layoutLandscape();
        } else {
            interstitialView.layoutPortrait();
        }
        showDialog();
        setupFeedback();
        reportExposure();
        initialized = true;
    }

    /**
     * Set by onComponentReady; onProgressChanged shows the light components only when this is
     * true.
     */
    private boolean interactionReady;

    private AdCallback lightCallback = new AdCallback() {
        @Override
        public void onComponentClose() {
            if(interstitialView != null){
                backPending = false;
                // The close is posted to the main thread because the callback may come from
                // another thread; the view is checked again when it runs.
                ThreadUtils.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if(interstitialView != null){
                            interstitialView.closeLightComponents();
                        }
                    }
                });

            }
        }
        @Override
        public void onProgressChanged(int i) {
        }

        @Override
        public void onComponentReady() {
            interactionReady = true;
        }

        @Override
        public void onComponentClick(int i) {
            ThreadUtils.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    int clickSource ;
                    boolean isCnnAll;
                    // A value of 1 is a component click: click area 5, source 3, component
                    // direct-jump rule and channel click. Any other value is an area click: click
                    // area 3, source 2, area rule.
                    if (i == 1) {
                        isCnnAll = AdButtonUtils.isComponentDirectJump(adModel);
                        interstitialView.setClickArea(5);
                        clickSource = 3;
                    } else {
                        isCnnAll = AdButtonUtils.isAreaDirectJump(adModel);
                        interstitialView.setClickArea(3);
                        clickSource = 2;
                    }
                    // Sent through the same onClick path as a touch, with -999 coordinates and
                    // zero ratios since there are no touch points.
                    if (viewCallback!= null) {
                        viewCallback.onClick(interstitialView, -999,
                                -999,
                                -999,
                                -999, 0, 0,
                                i == 1, isCnnAll, 1, clickSource, false, null);

                    }
                }
            });
        }
    };

    /**
     * Registered on each click in onClick and unregistered in onDestroy; passes cache events to
     * ReportUtils with this ad and activity.
     */
    private ReportListener reportListener = new ReportListener() {
        @Override
        public void onEvent(CacheEvent cacheEvent) {
            ReportUtils.handleEvent(cacheEvent, adModel, activity);
        }
    };

    /**
     * Same pause and resume handling as the feedback listeners, for the button dialog set up in
     * showDialog.
     */
    private DialogView.DialogListener dialogListener = new DialogView.DialogListener() {
        @Override
        public void dismiss() {
            feedbackBlocked = false;
            if (interstitialView != null) {
                interstitialView.resume();
            }
        }

        @Override
        public void onShow() {
            feedbackBlocked = true;
            if (interstitialView != null) {
                interstitialView.pause();
            }
        }
    };

    private InterstitialView.InterstitialViewCallback viewCallback = new InterstitialView.InterstitialViewCallback() {

        @Override
        public void onClick(View view, int downX,
                      int downY,
                      int upX,
                      int upY,
                      double widthRatio,
                      double heightRatio,
                      boolean channelClick,
                      boolean jumpDirectly,
                      int operType,
                      int actionType,
                      boolean cnnAll,
                      ClickInfo clickInfo) {
            // Registers for report events before the click is handled, so events raised by the
            // jump are caught.
            ReportUtils.register(adModel, reportListener);
            if(view instanceof ClickAreaView){
                adModel.setClickArea(((ClickAreaView) view).getClickArea());
            }

            // A channel click is handled and reported only when the ad is clickable and a listener
            // exists, or while light components are up; it is reported with operType 1 and
            // actionType 3.
            if (channelClick) {
                boolean allowReport = AdStateUtils.isClickable(adModel);
                if ((adListener != null && allowReport) || backPending) {
                    clickSource = ClickUtils.handleChannelClick(activity,
                            adModel,
                            jumpDirectly,
                            false,
                            posId,
                            requestId,
                            backUrlInfo,
                            1,
                            adStyle,
                            clickListener);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    reportClick(downX, downY, upX, upY, widthRatio, heightRatio, 1, 3, false, jumpDirectly, clickInfo);
                }
            }else {
                // A normal click needs the activity; actionType 2 is passed to ClickUtils as its
                // own flag. The listener hears of the click even without an activity.
                if (activity != null) {
                    clickSource = ClickUtils.click(activity,
                            adModel, jumpDirectly, actionType == 2, operType, actionType, posId, requestId, backUrlInfo, 1, adStyle,
                            clickListener );
                    reportClick(downX, downY, upX, upY, widthRatio, heightRatio, operType, actionType, cnnAll, jumpDirectly, clickInfo);
                }
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }
        }

        @Override
        public void onAdClose() {
            // Leaves at once when past the first close, when direct closing is enabled, or after a
            // video error. Otherwise this first close sets dialogShowing and either starts the
            // auto-open jump or shows the end card and reports the stop position.
            if (dialogShowing || skipEnabled || finishOnClose) {
                if (adListener != null) {
                    adListener.onAdClose();
                }
                AdReporter.reportAdClose(adModel, posId);
                if (activity != null) {
                    activity.finish();
                }
            } else {
                dialogShowing = true;
                if (adModel.isAutoOpen()) {
                    pendingLandingPage = true;
                    jumpAd(true, 2);
                } else {
                    bindView();
                    AdReporter.reportVideoProgress(adModel,
                            interstitialView.getCurrentPosition(),
                            -1,
                            0,
                            posId,
                            requestId);
                    AdReporter.reportVideoEvent(adModel,
                            posId,
                            requestId,
                            1,
                            interstitialView.getCurrentPosition(),
                            7,
                            "",
                            interstitialView.getMaterialStyle(),
                            null);
                }
            }
            // The play-time report is tried on every close, whether or not the activity finishes.
            reportPlayProgress(StringDecoder2.decode(new byte[]{}, 45));
        }

        @Override
        public void onReleased() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStatusChanged(int responseCode) {

        }

        @Override
        public void onVideoCompletion() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            AdReporter.reportVideoProgress(adModel,
                    interstitialView.getDuration(),
                    -1,
                    1,
                    posId,
                    requestId
                    );
            // The first of completion or close sets dialogShowing; VIDEO_COMPLETE is reported only
            // when completion comes first.
            if (!dialogShowing) {
                dialogShowing = true;
                AdEventReporter.reportEvent(adModel,
                        ReportEventType.VIDEO_COMPLETE, posId);
            }
            openLandingPage();
            reportPlayProgress(StringDecoder2.decode(new byte[]{}, 58));
        }

        @Override
        public void onVideoStart() {
            // Listener onAdShow fires on every video start, while VIDEO_START is limited by
            // showReported. startTime is the start value for the play-time report.
            AdReporter.reportVideoStart(adModel, posId, requestId, ReportParams.sourceType + "");
            if (!showReported) {
                showReported = true;
                AdEventReporter.reportEvent(adModel,
                        ReportEventType.VIDEO_START,
                        posId);
            }
            if (adListener != null) {
                adListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Once progress reaches the material duration, the light components show if they exist,
        // are not up yet and are ready. If they are not ready they are closed and state 2 is
        // reported. For example, duration 15 and progress 15 with components ready shows them and
        // sets backPending.
        @Override
        public void onProgressChanged(int progress) {
            if (interstitialView != null) {
                AdMaterialInfo adMaterialInfo = adModel.getMaterialInfo();
                if (adMaterialInfo != null) {
                    int closeTime = (int) adMaterialInfo.getDuration();
                    if (progress >= closeTime) {
                        if (interstitialView.getLightInteractiveComponents() != null && backPending == false) {
                            if (interactionReady) {
                                backPending = true;
                                interstitialView.showLightComponents();
                                interstitialView.setComponentShowing(true);
                            } else {
                                AdReporter.reportComponentState(adModel,
                                        posId,
                                        2);
                                interstitialView.closeLightComponents();
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void onVideoError(int what, int extra, String errorMsg) {
            // Only one specific message leads to the landing page and sets hasError; every error
            // still reports, sets finishOnClose and informs the media listener.
            if (StringDecoder2.decode(new byte[]{}, 24).equals(errorMsg)) {
                hasError = true;
                openLandingPage();
            }
            AdReporter.reportVideoError(adModel, 1, posId, requestId);
            finishOnClose = true;
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(StringTable.parseCodeF(what), errorMsg));
            }
            reportPlayProgress(StringDecoder2.decode(new byte[]{}, 103));
        }

        @Override
        public void onTimeUpdate(long currentDuration, long totalDuration) {
            // Only the position is kept; reportPlayProgress reads it later.
            playPosition = currentDuration;
        }
    };

    /**
     * Returns true on every path, so the host never handles back itself: the first press closes
     * the light components, later presses go to the view.
     */
    public boolean onBackPressed() {
        if (backPending) {
            backPending = false;
            interstitialView.closeLightComponents();
            return true;
        }
        if (interstitialView != null) {
            interstitialView.onBackPressed();
        }
        return true;
    }


    /**
     * Sends the play-time event once, when the played time plus one passes the ad's limit. For
     * example, position 4500 gives 4, then 5; with a limit of 4 it is sent, with a limit of 5 it
     * is not.
     */
    private void reportPlayProgress(String clickArea) {
        int targetDuration = Long.valueOf(playPosition / 1000L).intValue();
        AdInfo adInfo = adModel.getAdInfo();
        boolean ready = false;
        if (adInfo != null) {
            int minute = adModel.getAdInfo().getDuration();
            // a limit of 0 means the play time is never reported
            if (++targetDuration > minute && minute != 0) {
                ready = true;
            }
        }
        if (!reportSent && ready && !countReported) {
            countReported = true;
            AdEventReporter.reportPlayEvent(adModel,
                    ReportEventType.CLICK,
                    posId,
                    2 ,
                    String.valueOf(targetDuration),
                    String.valueOf(startTime),
                    String.valueOf(System.currentTimeMillis()),
                    clickArea,
                    null);
        }
    }

    /**
     * The host adds this view to its layout; the presenter does not attach it.
     */
    public View getView(){
        return interstitialView;
    }
}
