// Stand-in for the second ad SDK's host status (the host part is not served): its version is this
// stand-in's own.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private static final String SDK_VERSION = "1.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
