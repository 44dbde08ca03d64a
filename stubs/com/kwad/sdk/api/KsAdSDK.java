package com.kwad.sdk.api;

/**
 * Compile-time stand-in for the Kuaishou ad SDK, which this app does not ship: pom.xml leaves it out of
 * the build (javac reads it, -implicit:none writes no class), so a version check finds the SDK absent.
 */
public class KsAdSDK {
    public static String getSDKVersion() {
        throw new UnsupportedOperationException();
    }
}
