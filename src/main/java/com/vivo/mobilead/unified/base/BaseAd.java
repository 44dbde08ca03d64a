package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What the unified ads share: the caller's context and params, and the SDK's ad request, whose
 * answer is handed to the ad on the main thread.
 */
public abstract class BaseAd {

    protected final Context context;
    protected final AdParams params;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
    }

    /** Asks the SDK's server for an ad of this type and style. */
    protected void requestAd(int adType, int style) {
        // the request goes through the SDK's AdListTask once its request classes are in the build
    }

    /** The load ended without an ad. */
    protected abstract void onLoadFailed(VivoAdError error);
}
