package com.qq.e.comm.plugin.stat;

/** An event's parameters (report.ReportParams), as the ad-loading code names them. */
public class ReportParams extends com.qq.e.comm.plugin.report.ReportParams {
}
