package com.vivo.mobilead.report.params;

/** The values every report of the SDK carries: the mode the ads come from (0: the SDK's own server). */
public class ReportParams {
    public static int sourceType;
}
