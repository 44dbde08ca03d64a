package com.qq.e.comm.plugin.b;

/** The interstitial ad kinds the ad statistics tell apart. */
public enum f {
    UNIFIED_INTERSTITIAL, UNIFIED_INTERSTITIAL_FULLSCREEN
}
