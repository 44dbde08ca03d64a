/*
 * Holds an error report's fields in an insertion-ordered map, each setter writing one fixed key.
 * Each instance also gets one id from StringCodec.generateUniqueId. DigestUtils.toJson turns only
 * the map into JSON; the id stays outside the map and is read through getReportId.
 */
package com.vivo.mobilead.antifraud.identifier;

import com.vivo.mobilead.antifraud.log.StringCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/** An error report's fields, under their report names, and its id. */
public final class ReportPayload {
    /**
     * Setting a field twice replaces its value; fields never set are absent from the map.
     */
    public final Map<String, String> values = new LinkedHashMap<>();
    /**
     * Made once at construction, so the payload keeps the same id for its lifetime.
     */
    private final String reportId = StringCodec.generateUniqueId();

    public String getReportId() {
        return reportId;
    }

    public void setReportType(String value) {
        values.put("reportType", value);
    }

    public void setSource(String value) {
        values.put("source", value);
    }

    public void setSdkVersion(String value) {
        values.put("sdkVersion", value);
    }

    public void setOsVersion(String value) {
        values.put("osVersion", value);
    }

    public void setModel(String value) {
        values.put("model", value);
    }

    public void setAppKey(String value) {
        values.put("appKey", value);
    }

    public void setAppId(String value) {
        values.put("appId", value);
    }

    public void setDeviceId(String value) {
        values.put("deviceId", value);
    }

    public void setVendorId(String value) {
        values.put("vendorId", value);
    }

    public void setAdvertisingId(String value) {
        values.put("advertisingId", value);
    }

    public void setStackTrace(String value) {
        values.put("stackTrace", value);
    }
}
