package com.qq.e.comm.plugin.report;

/** Who hears of a report's upload. */
public interface ReportCallback {
}
