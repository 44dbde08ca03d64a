/*
 * Non-instantiable holder for one native method that returns a String.
 */
package com.selvarel;

public final class NativeKeys {
    private NativeKeys() {
    }

    /**
     * Needs its native library loaded before the first call.
     */
    public static native String iOVCJf();
}
