package com.kwad.sdk.api;

import java.util.Collections;

/**
 * Stand-in for Kuaishou's ad SDK (a vendor AAR, not served; an ad service is not rebuilt): there is
 * no Kuaishou SDK here, so it has no version and its loader answers no ad.
 */
public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }

    public static KsLoadManager getLoadManager() {
        return (scene, listener) -> listener.onFeedAdLoad(Collections.emptyList());
    }
}
