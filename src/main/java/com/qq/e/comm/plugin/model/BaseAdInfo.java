/*
 * Holds one served ad and answers a few yes-or-no questions about it from its fields. This class
 * has no setters, so each getter returns the value as stored.
 */
package com.qq.e.comm.plugin.model;

import android.text.TextUtils;

/** An ad as the plugin serves it: its times, types, app, notice addresses and floating zone. */
public class BaseAdInfo {
    private long timestamp;
    private int productType;
    private int creativeType;
    private AppInfo appInfo;
    private String reportUrl;
    private String lossNoticeUrl;
    private String winNoticeUrl;
    private String colorConfigKey;
    private DpaFloatingZone dpaFloatingZone;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A timestamp of 0 or below counts as missing; for example, the default 0 gives false.
     */
    public boolean hasTimestamp() {
        return timestamp > 0;
    }

    public int getProductType() {
        return productType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    /**
     * An ad counts as an app ad exactly when it carries app info.
     */
    public boolean isAppAd() {
        return appInfo != null;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * A null report address and an empty one both mean that no report is needed.
     */
    public boolean needsReport() {
        return !TextUtils.isEmpty(reportUrl);
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getLossNoticeUrl() {
        return lossNoticeUrl;
    }

    public String getWinNoticeUrl() {
        return winNoticeUrl;
    }

    public String getColorConfigKey() {
        return colorConfigKey;
    }

    public DpaFloatingZone getDpaFloatingZone() {
        return dpaFloatingZone;
    }
}
