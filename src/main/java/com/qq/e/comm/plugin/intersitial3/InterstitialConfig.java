package com.qq.e.comm.plugin.intersitial3;

import com.qq.e.comm.managers.GDTADManager;

/** The interstitial ad's settings. */
public class InterstitialConfig {
    /** Whether the interstitial feature is switched on for the placement (a setting, off by default). */
    public static boolean isFeatureEnabled(String placementId) {
        return GDTADManager.getInstance().getSM().getIntegerForPlacement("interstitialFeature", placementId, 0) == 1;
    }
}
