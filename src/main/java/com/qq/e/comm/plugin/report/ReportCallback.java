package com.qq.e.comm.plugin.report;

/** Who hears of a report's upload (the stat upload, which is not rebuilt). */
public interface ReportCallback {
}
