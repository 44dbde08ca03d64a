/*
 * Throws when given a non-null argument and a sampling setting check allows it; otherwise it
 * returns without effect.
 */
package com.qq.e.comm.plugin.util;

import AdStrings.DefaultHelper.DefaultHelper.ErrorInfo;
import app.AdStrings.AdStrings.DefaultHelper.DefaultHelper.StringDecoder2;
import com.qq.e.comm.plugin.PluginReporter.ReportParams;

public class ErrorGuard {
    public static void failIfDebug(ErrorInfo throwable) {
        if (throwable != null && SamplingUtil.shouldReportBySetting()) {
            new ReportParams();
            StringDecoder2.decode(new byte[]{}, 131);
            throwable.toString();
            throw null;
        }

    }
}
