package com.qq.e.comm.managers.status;

/** Stand-in for the second ad SDK's host part (not served): its SDK version is this stand-in's own. */
public class SDKStatus {
    private static final String VERSION = "stand-in";

    public static String getSDKVersion() {
        return VERSION;
    }
}
