package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A rewarded video ad: played on its own full screen (RewardVideoActivity); its listener hears when the reward is earned. */
public class UnifiedVivoRewardVideoAd extends BaseAd {

    static final int AD_TYPE = 9;

    private static UnifiedVivoRewardVideoAd showing;

    final UnifiedVivoRewardVideoAdListener listener;
    MediaListener mediaListener;
    AdModel adModel;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        requestAd(AD_TYPE, 0);
    }

    /** Opens the ad's screen over the given Activity; an ad not loaded shows nothing. */
    public void showAd(Activity activity) {
        if (adModel == null || activity == null) {
            return;
        }
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    String posId() {
        return params.getPositionId();
    }

    /** The ad its screen shows, handed over once. */
    static UnifiedVivoRewardVideoAd takeShowing() {
        UnifiedVivoRewardVideoAd ad = showing;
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
