package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * An interstitial ad: a picture (loadAd/showAd) or a video (loadVideoAd/showVideoAd), shown on its
 * own screen (InterstitialActivity) over the game.
 */
public class UnifiedVivoInterstitialAd extends BaseAd {

    static final int AD_TYPE = 5;
    static final int STYLE_IMAGE = 1;
    static final int STYLE_VIDEO = 2;

    private static UnifiedVivoInterstitialAd showing;

    private final Activity activity;
    final UnifiedVivoInterstitialAdListener listener;
    MediaListener mediaListener;
    AdModel adModel;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params);
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        requestAd(AD_TYPE, STYLE_IMAGE);
    }

    public void loadVideoAd() {
        requestAd(AD_TYPE, STYLE_VIDEO);
    }

    public void showAd() {
        showVideoAd(activity);
    }

    /** Opens the ad's screen over the given Activity; an ad not loaded shows nothing. */
    public void showVideoAd(Activity activity) {
        if (adModel == null || activity == null) {
            return;
        }
        showing = this;
        activity.startActivity(new Intent(activity, InterstitialActivity.class));
    }

    String posId() {
        return params.getPositionId();
    }

    /** The ad its screen shows, handed over once. */
    static UnifiedVivoInterstitialAd takeShowing() {
        UnifiedVivoInterstitialAd ad = showing;
        showing = null;
        return ad;
    }

    @Override
    protected void onAdLoaded(AdModel adModel) {
        this.adModel = adModel;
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
