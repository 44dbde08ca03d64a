package com.bytedance.sdk.openadsdk;

/**
 * Compile-time stand-in for the Pangle ad SDK, which this app does not ship: pom.xml leaves it out of
 * the build (javac reads it, -implicit:none writes no class), so a version check finds the SDK absent.
 */
public class TTAdSdk {
    public static AdManager getAdManager() {
        throw new UnsupportedOperationException();
    }

    public interface AdManager {
        String getSDKVersion();
    }
}
