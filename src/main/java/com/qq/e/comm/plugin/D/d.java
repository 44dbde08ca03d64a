package com.qq.e.comm.plugin.D;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.report.EventInfo;

/** What an ad statistic is about (report.EventInfo): an ad. */
public class d extends EventInfo {
    private BaseAdInfo ad;

    public static d a(BaseAdInfo ad) {
        d info = new d();
        info.ad = ad;
        return info;
    }

    @Override
    public String toString() {
        return String.valueOf(ad);
    }
}
