/*
 * Holds the app an ad offers, filled field by field through setters. The package name is the only
 * field with a getter; every other field can only be written from outside.
 */
package com.qq.e.comm.plugin.model;

/** The app an ad offers: its store facts, channel and install status. */
public class AppInfo {
    /**
     * channelInfo stays null until it is set, so an app without channel facts has none.
     */
    private AppChannelInfo channelInfo;
    private String appName;
    private int ratingLevel;
    private long downloadCount;
    private double rating;
    private String iconUrl;
    private String packageName;
    private String description;
    private long packageSize;
    /**
     * apkStatus starts at 0 and changes only through setApkStatus; 0 is also what ApkStatusManager
     * reports for an app that is not installed.
     */
    private int apkStatus;

    public void setChannelInfo(AppChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package name is stored as given; null or empty names give a status of 0 when passed to
     * the install checks.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public void setApkStatus(int apkStatus) {
        this.apkStatus = apkStatus;
    }
}
