package com.qq.e.comm.plugin.model;

import java.util.Arrays;

/** A product ad's floating zone: its texts, icon and tracking addresses. */
public class DpaFloatingZone {
    public String title;
    public String desc;
    public String subTitle;
    public String buttonText;
    public String iconUrl;
    public String[] traceUrls;

    @Override
    public String toString() {
        return title + " / " + desc + " / " + subTitle + " / " + buttonText + " / " + iconUrl + " / " + Arrays.toString(traceUrls);
    }
}
