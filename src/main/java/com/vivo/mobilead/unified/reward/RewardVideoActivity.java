/*
 * Shows a rewarded video ad on a screen of its own. On creation it gets the ad from
 * BaseAd.takeShown() and, if that is a rewarded video ad, builds the ad's playing view as the
 * screen's content. The screen's resume, pause, stop, back press and destroy are then passed on to
 * that view.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;

/** The reward video's full screen: the loaded ad's template, driven by the reward video view. */
public class RewardVideoActivity extends Activity {

    private RewardVideoView rewardVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAd ad = BaseAd.takeShown();
        // Any other ad, or none, closes the screen at once and leaves rewardVideoView null, so
        // every later callback checks for null first.
        if (!(ad instanceof UnifiedVivoRewardVideoAd)) {
            finish();
            return;
        }
        rewardVideoView = ((UnifiedVivoRewardVideoAd) ad).newView(this);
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
        // While a view exists, back goes only to the view and the default back handling is not
        // called, so the screen does not close by itself.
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
