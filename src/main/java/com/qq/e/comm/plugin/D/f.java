/*
 * Builds ad statistic parameters by chained puts: each call to a stores one key and returns the
 * same object for the next call.
 */
package com.qq.e.comm.plugin.D;

import com.qq.e.comm.plugin.report.ReportParams;

import org.json.JSONObject;

/** An ad statistic's parameters (report.ReportParams). */
public class f extends ReportParams {
    public f() {
    }

    public f(JSONObject params) {
        super(params);
    }

    public f a(String key, Object value) {
        put(key, value);
        return this;
    }
}
