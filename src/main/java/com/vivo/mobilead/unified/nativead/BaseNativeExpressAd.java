package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** A native express ad of one source: it loads, builds its view and tells the listener. */
public abstract class BaseNativeExpressAd extends BaseAd {

    protected Object listener;
    protected VivoNativeExpressView expressView;
    protected long showStartTime;
    protected boolean bidRequested;

    protected BaseNativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }

    public abstract void loadAd();

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener instanceof UnifiedVivoNativeExpressAdListener) {
            ((UnifiedVivoNativeExpressAdListener) listener).onAdFailed(error);
        }
    }
}
