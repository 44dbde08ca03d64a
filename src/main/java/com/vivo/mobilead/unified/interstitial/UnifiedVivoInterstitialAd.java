/*
 * Requests an interstitial through BaseAd in a picture or video style. Once loaded, it opens
 * InterstitialActivity, which asks newPresenter for the object that shows the ad. Load results
 * reach the listener through onReady and onLoadFailed. The listener and media listener are handed
 * to the presenter when it is made.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.display.InterstitialAdPresenter;

/**
 * An interstitial ad: a picture (loadAd/showAd) or a video (loadVideoAd/showVideoAd), shown on its
 * own screen (InterstitialActivity) over the game.
 */
public class UnifiedVivoInterstitialAd extends BaseAd {

    // the type whose style AdListTask sends and whose exit-float answer AdListParser reads
    static final int AD_TYPE = 5;
    static final int STYLE_IMAGE = 1;
    static final int STYLE_VIDEO = 2;

    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        // Style 1 asks for a picture and style 2 for a video, under the same ad type.
        requestAd(AD_TYPE, STYLE_IMAGE);
    }

    public void loadVideoAd() {
        requestAd(AD_TYPE, STYLE_VIDEO);
    }

    /**
     * Uses the activity given at construction; both show calls open the same screen, whatever
     * style was loaded.
     */
    public void showAd() {
        showVideoAd(activity);
    }

    public void showVideoAd(Activity activity) {
        openScreen(activity, InterstitialActivity.class);
    }

    /** The presenter that shows this ad on its screen. */
    InterstitialAdPresenter newPresenter(Activity screen) {
        // Must come after a successful load, as it reads the ad model's request id and style; the
        // media listener is taken now, so set it before showing.
        return new InterstitialAdPresenter(screen, adModel, params.getPositionId(), adModel.getRequestId(),
                new BackUrlInfo(), adModel.getAdStyle(), listener, mediaListener);
    }

    @Override
    protected void onReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
