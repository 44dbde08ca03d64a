package com.qq.e.comm.plugin.load;

import com.qq.e.comm.plugin.report.EventInfo;
import com.qq.e.comm.plugin.util.GDTLogger2;

public class LoadErrorReporter {
    /** Writes an ad load's error (and whether it counts towards the load count) to the log. */
    public static void report(EventInfo info, int code, boolean counted) {
        GDTLogger2.log("load error " + code + (counted ? " (counted)" : "") + " about " + info);
    }
}
