package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

/** An event's parameters, by name. */
public class ReportParams {
    private final JSONObject params;

    public ReportParams() {
        this(new JSONObject());
    }

    public ReportParams(JSONObject params) {
        this.params = params;
    }

    public ReportParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // a value JSON can't hold (NaN, infinity) is left out
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
