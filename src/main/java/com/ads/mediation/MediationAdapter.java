package com.ads.mediation;

/** The mediation's X5/X6 rates, reported with the X5/X6 status. */
public class MediationAdapter {
    public static int x5_rate;
    public static int x6_rate;
}
