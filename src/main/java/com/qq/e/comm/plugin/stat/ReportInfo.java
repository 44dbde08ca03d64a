package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.report.EventInfo;

/** What an event is about (report.EventInfo), as the ad-loading code names it. */
public class ReportInfo extends EventInfo {
}
