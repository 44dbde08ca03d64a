package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LoadResult;

import java.util.UUID;

/**
 * A native express ad of one source: it loads (by itself, or for an ad model the SDK's server chose),
 * builds its view, and tells the listener the result.
 */
public abstract class BaseNativeExpressAd extends BaseAd {

    /** The request this ad's reports name. */
    public static class RequestInfo {
        public final String appId = ContextManager.getInstance().getAppId();
        public final String requestId = UUID.randomUUID().toString();
        public String token = "";
    }

    protected Object listener;
    protected VivoNativeExpressView expressView;
    protected long showStartTime;
    protected boolean bidRequested;
    protected final RequestInfo adInfo = new RequestInfo();

    protected BaseNativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }

    public abstract void loadAd();

    /** Loads the ad the SDK's server chose for this source, at its bid price. */
    public abstract void loadAd(AdModel adModel, long bidPrice);

    /** Builds the view of the loaded ad. */
    public abstract void bindFeedView();

    /** An ad the SDK's server answered with is loaded through this source. */
    @Override
    protected void onReady() {
        loadAd(adModel, 0);
    }

    /** On success the view is built and handed to the listener; else the listener gets the error. */
    protected void notifyResult(LoadResult result) {
        UnifiedVivoNativeExpressAdListener adListener = (UnifiedVivoNativeExpressAdListener) listener;
        if (result.isSuccess()) {
            bindFeedView();
            if (expressView != null) {
                showStartTime = System.currentTimeMillis();
                adListener.onAdReady(expressView);
                return;
            }
            result.setCode(402130).setMessage("no view");
        }
        adListener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        notifyResult(new LoadResult().setCode(error.getCode()).setMessage(error.getMsg()).setSuccess(false));
    }
}
