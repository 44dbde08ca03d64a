/*
 * Reports whether the version string from the ad manager's SDK equals a constant decoded on every
 * call.
 */
package com.vivo.mobilead.util.sdkversion;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.common.text.codec.decoder.StringDecoder;

public class TtVersionCheck {
    public static boolean matchesSdkVersion() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 243).equals(sdkVersion);
    }
}
