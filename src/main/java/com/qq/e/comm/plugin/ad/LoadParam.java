package com.qq.e.comm.plugin.ad;

/** An ad load's placement and ad type. */
public class LoadParam {
    private String posId;
    private AdType adType;

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }

    @Override
    public String toString() {
        return posId + ":" + adType;
    }
}
