package com.qq.e.comm.plugin.report;

/** A report built step by step: its event, time, type, parameters and who hears of it. */
public class ReportRequest {
    final int eventId;
    long timestamp;
    int type;
    ReportParams params;
    ReportCallback callback;

    public ReportRequest(int eventId) {
        this.eventId = eventId;
    }

    public ReportRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ReportRequest setType(int type) {
        this.type = type;
        return this;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }
}
