package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.LoadResult;

/** A native express ad from the SDK's own server: its view is a VivoNativeExpressView. */
public class UnifiedVivoNativeExpressAd extends BaseNativeExpressAd {

    // the type whose request count AdListTask sends
    static final int AD_TYPE = 4;

    public UnifiedVivoNativeExpressAd(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context, params);
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        requestAd(AD_TYPE, 0);
    }

    @Override
    public void loadAd(AdModel adModel, long bidPrice) {
        this.adModel = adModel;
        notifyResult(new LoadResult().setSuccess(true));
    }

    @Override
    public void bindFeedView() {
        expressView = new VivoNativeExpressView(context, adModel, params.getPositionId(),
                (UnifiedVivoNativeExpressAdListener) listener);
    }
}
