package com.qq.e.comm.plugin.ad;

/** An ad placement as the plugin serves it: its ids, types and whether its extra capability is on. */
public class AdPluginInfo {
    private String placementId;
    private boolean capabilityEnabled;
    private int adType;
    private int type;
    private String appId;
    private String traceId;

    public String getPlacementId() {
        return placementId;
    }

    public String getPosId() {
        return placementId;
    }

    public boolean isCapabilityEnabled() {
        return capabilityEnabled;
    }

    public int getAdType() {
        return adType;
    }

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getTraceId() {
        return traceId;
    }
}
