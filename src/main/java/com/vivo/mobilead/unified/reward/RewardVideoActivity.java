package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;

/** The reward video's full screen: the loaded ad's template, driven by the reward video view. */
public class RewardVideoActivity extends Activity {

    private RewardVideoView rewardVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.takeShowing();
        if (ad == null || ad.adModel == null) {
            finish();
            return;
        }
        AdContainer container = new AdContainer(new VafContext(this), new Container(this));
        rewardVideoView = new RewardVideoView(this, container, ad.adModel.getTemplateType());
        rewardVideoView.setMediaListener(ad.mediaListener);
        rewardVideoView.setRewardVideoAdListener(ad.listener);
        rewardVideoView.setData(ad.adModel, new BackUrlInfo(), ad.posId(), 0, ad.adModel.getTemplateType());
        setContentView(rewardVideoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardVideoView != null) {
            rewardVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardVideoView != null) {
            rewardVideoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rewardVideoView != null) {
            rewardVideoView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (rewardVideoView != null) {
            rewardVideoView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.destroy();
        }
    }
}
