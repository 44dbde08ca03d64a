/*
 * Describes what a reported event is about. Its chained setters each return the same object, so
 * one expression can fill every field.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdType;

import org.json.JSONObject;

/** What an event is about: the placement, the ad type, the ad and its data. */
public class EventInfo {
    private String posId;
    private AdType adType;
    private String adId;
    private JSONObject adData;

    public EventInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EventInfo setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public EventInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public EventInfo setAdData(JSONObject adData) {
        this.adData = adData;
        return this;
    }

    /**
     * Unset fields print as null, and the ad data is left out entirely when absent; for example,
     * "placement p1 type SPLASH ad null".
     */
    @Override
    public String toString() {
        return "placement " + posId + " type " + adType + " ad " + adId + (adData == null ? "" : " " + adData);
    }
}
