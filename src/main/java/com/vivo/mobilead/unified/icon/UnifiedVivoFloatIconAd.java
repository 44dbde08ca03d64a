package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A floating icon ad: an icon with its title and action, placed over the game at the given offset. */
public class UnifiedVivoFloatIconAd extends BaseAd {

    static final int AD_TYPE = 11;

    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void loadAd() {
        requestAd(AD_TYPE, 0);
    }

    public void showAd(Activity activity, int x, int y) {
        // nothing loaded, nothing to show
    }

    public void destroy() {
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
