/*
 * Reports whether the version string returned by the Kuaishou ad SDK equals a constant decoded on
 * each call.
 */
package com.vivo.mobilead.util.sdkversion;

import com.kwad.sdk.api.KsAdSDK;

import app.common.text.codec.decoder.StringDecoder;

public class KsVersionCheck {
    public static boolean matchesSdkVersion() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder.decode(new byte[]{}, 255).equals(sdkVersion);
    }
}
