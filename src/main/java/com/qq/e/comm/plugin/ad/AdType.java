package com.qq.e.comm.plugin.ad;

/** The plugin's ad types, each with a number of its own. */
public enum AdType {
    EXPRESS2(1), NATIVEUNIFIEDAD(2), UNIFIED_INTERSTITIAL_FULLSCREEN(3), INTERSTITIAL3_FULL(4), REWARDVIDEOAD(5),
    REWARDVIDEOAD2(6), SPLASH(7);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
