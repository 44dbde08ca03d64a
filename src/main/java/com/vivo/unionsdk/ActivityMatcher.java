package com.vivo.unionsdk;

/** Tells the game's own activities from the SDK's pages. */
public class ActivityMatcher {

    public static boolean matches(String className) {
        return className != null && !className.startsWith("com.vivo.unionsdk.")
                && !className.startsWith("com.vivo.sdkplugin.");
    }
}
