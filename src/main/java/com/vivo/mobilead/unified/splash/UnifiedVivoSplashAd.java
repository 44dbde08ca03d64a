/*
 * Loads a splash ad for the orientation in the params. When the ad is ready, it builds a full-size
 * view of the cached cover picture with a skip label that counts down, and hands that view to the
 * listener to place. Attaching the view reports a show and starts the countdown. A skip click or
 * detaching the view stops the countdown, and reaching zero signals time over.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickUtils;

/**
 * A splash ad: its view (the ad's picture with a skip button that counts down) comes to the
 * listener, which puts it on screen; it ends on skip, or when its time is over.
 */
public class UnifiedVivoSplashAd extends BaseAd {

    // 2, 4 and 5 are the types AdListTask tells apart (and the ad config's default type is 2)
    static final int AD_TYPE = 2;
    /**
     * Seconds to count down when the ad config is missing or gives no positive skip time.
     */
    private static final int DEFAULT_SECONDS = 5;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        requestAd(AD_TYPE, params.getSplashOrientation());
    }

    @Override
    protected void onReady() {
        final AdModel adModel = this.adModel;
        final String posId = params.getPositionId();
        FrameLayout view = new FrameLayout(activity);
        // a picture that is not in the cache shows as a plain grey screen
        view.setBackgroundColor(Color.LTGRAY);
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageBitmap(DiskCacheManager.getInstance().getBitmap(AdInfoUtils.getCoverUrl(adModel)));
        picture.setOnClickListener(v -> {
            int result = ClickUtils.click(activity, adModel, false, false, -1, -1, posId, adModel.getRequestId(),
                    new BackUrlInfo(), 1, 0, null);
            AdReporter.reportClick(adModel, result, posId);
            listener.onAdClick();
        });
        view.addView(picture, new FrameLayout.LayoutParams(-1, -1));
        final TextView skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        skip.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        skipParams.setMargins(24, 24, 24, 24);
        view.addView(skip, skipParams);
        // A missing config counts as a skip time of 0, so a skip time of 3 gives a 3-second count,
        // while 0 or a negative value falls back to 5.
        int skipTime = adModel.getConfig() == null ? 0 : adModel.getConfig().getSkipTime();
        final int seconds = skipTime > 0 ? skipTime : DEFAULT_SECONDS;
        final Runnable tick = new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                // With seconds = 3 the label reads Skip 3, then Skip 2, then Skip 1, one second
                // apart; the fourth run finds left at 0, reports time over and does not post
                // again.
                if (left <= 0) {
                    listener.onAdTimeOver();
                    return;
                }
                skip.setText("Skip " + left);
                left--;
                skip.postDelayed(this, 1000);
            }
        };
        skip.setOnClickListener(v -> {
            // Cancels the pending tick, so time over does not follow a skip.
            skip.removeCallbacks(tick);
            AdReporter.reportSkip(adModel, posId);
            listener.onAdSkip();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Nothing guards this, so each attach reports a show and calls tick.run() again,
                // which goes on from the current value of left instead of starting the count over.
                AdReporter.reportAdShow(adModel, posId);
                listener.onAdShow();
                tick.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancels the pending tick, so the count pauses while the view is off the window.
                skip.removeCallbacks(tick);
            }
        });
        // The view is handed over before it is attached, so the countdown starts only once the
        // listener puts it on a window.
        listener.onAdReady(view);
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
