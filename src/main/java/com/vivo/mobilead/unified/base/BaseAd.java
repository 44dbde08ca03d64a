package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.AdListListener;
import com.vivo.mobilead.net.AdListTask;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.RequestIdUtils;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.util.List;

/**
 * What the unified ads share: the caller's context and params, and the SDK's ad request
 * (AdListTask, off the main thread), whose answer is handed to the ad on the main thread.
 */
public abstract class BaseAd {

    protected final Context context;
    protected final AdParams params;
    /** The loaded ad. */
    protected AdModel adModel;

    private static BaseAd shown;

    protected BaseAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
    }

    /** Asks the SDK's server for an ad of this type and style; the first ad of the answer is the one loaded. */
    protected void requestAd(int adType, int style) {
        final String requestId = RequestIdUtils.getRequestId();
        final AdListTask task = new AdListTask(params.getPositionId(), "", adType, 1, 1, 1, params.getFetchTimeout(),
                null, null, new AdListListener() {
            @Override
            public void onSuccess(final List<AdModel> adModels) {
                ThreadUtils.MainHandlerHolder.getHandler().post(() -> {
                    if (adModels == null || adModels.isEmpty()) {
                        onLoadFailed(new VivoAdError(402121, StringTable.getText(402121)));
                        return;
                    }
                    AdModel adModel = adModels.get(0);
                    adModel.setRequestId(requestId);
                    onAdLoaded(adModel);
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                ThreadUtils.MainHandlerHolder.getHandler().post(() -> onLoadFailed(new VivoAdError(code, message)));
            }
        }, style, -1, requestId, "", 0, 0);
        ThreadUtils.executeOnLargePool(() -> {
            try {
                task.call();
            } catch (Exception e) {
                Logger.error("BaseAd", "ad request " + requestId + " failed", e);
            }
        });
    }

    /** The load brought this ad: it is kept, and the ad is ready. */
    protected void onAdLoaded(AdModel adModel) {
        this.adModel = adModel;
        onReady();
    }

    /** The loaded ad is ready to show. */
    protected abstract void onReady();

    /** Opens the ad's own screen over the Activity; an ad not loaded shows nothing. */
    protected void openScreen(Activity activity, Class<? extends Activity> screen) {
        if (adModel == null || activity == null) {
            return;
        }
        shown = this;
        activity.startActivity(new Intent(activity, screen));
    }

    /** The ad the screen being opened shows, handed over once. */
    public static BaseAd takeShown() {
        BaseAd ad = shown;
        shown = null;
        return ad;
    }

    /** The load ended without an ad. */
    protected abstract void onLoadFailed(VivoAdError error);
}
