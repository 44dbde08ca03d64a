package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.AdPluginInfo;

/** The splash ad's settings. */
public class SplashConfig {
    /** Whether the splash feature is switched on for the placement (a setting, off by default). */
    public static boolean isFeatureEnabled(AdPluginInfo info) {
        return GDTADManager.getInstance().getSM().getIntegerForPlacement("splashFeature", info.getPlacementId(), 0) == 1;
    }
}
