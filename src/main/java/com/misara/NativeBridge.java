/*
 * Holds two static native methods; the private constructor blocks instantiation.
 */
package com.misara;

public final class NativeBridge {
    public static native void LZnIQZ();

    public static native void 襵聰矘欚纒(int i, int i2, int i3, String str);

    private NativeBridge() {
    }
}
