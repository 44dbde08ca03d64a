package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;

/** A rewarded video ad: played on its own full screen (RewardVideoActivity); its listener hears when the reward is earned. */
public class UnifiedVivoRewardVideoAd extends BaseAd {

    // the reward video's ad type, one of the ad sources AdModel names (2, 3, 4, 5, 9)
    static final int AD_TYPE = 9;

    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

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

    public void showAd(Activity activity) {
        openScreen(activity, RewardVideoActivity.class);
    }

    /** The view that plays this ad on its screen, in the ad's template (its renderer's container). */
    RewardVideoView newView(Activity screen) {
        AdContainer container = new AdContainer(new VafContext(screen), new Container(screen));
        RewardVideoView view = new RewardVideoView(screen, container, adModel.getTemplateType());
        view.setMediaListener(mediaListener);
        view.setRewardVideoAdListener(listener);
        view.setData(adModel, new BackUrlInfo(), params.getSourceAppend(), 0, adModel.getTemplateType());
        return view;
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
