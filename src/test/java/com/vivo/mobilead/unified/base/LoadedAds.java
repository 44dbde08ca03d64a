package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdModel;

/** Hands an ad model to an ad as its load would, when the server answers with it. */
public final class LoadedAds {

    private LoadedAds() {
    }

    public static void handOn(BaseAd ad, AdModel adModel) {
        ad.onAdLoaded(adModel);
    }
}
