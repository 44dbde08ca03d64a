/*
 * Holds the store channel facts of an ad's app, filled one field at a time through setters. It has
 * no getters, so no other class can read these values back through this class.
 */
package com.qq.e.comm.plugin.model;

/** The store channel an ad's app comes from. */
public class AppChannelInfo {
    private String channelId;
    private String channelName;
    private String versionName;
    private String developer;
    private String privacyUrl;
    private long updateTime;

    /**
     * Every setter stores its value as given, with no checks, so null strings are kept as null.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
