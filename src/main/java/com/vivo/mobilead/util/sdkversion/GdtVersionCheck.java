/*
 * Reports whether the version string returned by the SDK status class equals a fixed constant,
 * which is decoded on each call.
 */
package com.vivo.mobilead.util.sdkversion;

import com.qq.e.comm.managers.status.SDKStatus;

import app.common.text.codec.decoder.StringDecoder2;

public class GdtVersionCheck {
    public static boolean matchesSdkVersion() {
        String sdkVersion = SDKStatus.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 201).equals(sdkVersion);
    }
}
