package com.vivo.mobilead.model.report;

/** The ad events whose tracking addresses the ad carries. */
public enum ReportEventType {
    SHOW, CLICK, VIDEO_START, VIDEO_COMPLETE
}
