package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/** A native express ad from the SDK's own server: its view is a VivoNativeExpressView. */
public class UnifiedVivoNativeExpressAd extends BaseNativeExpressAd {

    static final int AD_TYPE = 4;

    public UnifiedVivoNativeExpressAd(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        requestAd(AD_TYPE, 0);
    }
}
