/*
 * Hosts an interstitial as a dialog-sized Activity. On create it takes the ad handed over by
 * BaseAd.takeShown and finishes if that ad is not an interstitial. Otherwise it builds the
 * presenter, shows its view and passes resume, pause, back and destroy on to it.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.interstitial.display.InterstitialAdPresenter;

/** The interstitial's screen, a dialog over the game: the loaded ad shown by its presenter. */
public class InterstitialActivity extends Activity {

    private InterstitialAdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAd ad = BaseAd.takeShown();
        // A null or other ad type finishes at once and leaves presenter null, which every later
        // callback checks.
        if (!(ad instanceof UnifiedVivoInterstitialAd)) {
            finish();
            return;
        }
        presenter = ((UnifiedVivoInterstitialAd) ad).newPresenter(this);
        setContentView(presenter.getView());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The window is 90% of the width and 70% of the height, rounded down: 1080×2340 gives
        // 972×1638.
        getWindow().setLayout(metrics.widthPixels * 9 / 10, metrics.heightPixels * 7 / 10);
        presenter.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it handled the back press; otherwise the screen closes.
        if (presenter == null || !presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
