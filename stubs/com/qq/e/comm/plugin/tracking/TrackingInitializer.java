// Stand-in for the second ad SDK plugin's start of its tracking component (com.tencent.ams, itself a
// stand-in): not rebuilt; it starts nothing.
package com.qq.e.comm.plugin.tracking;

public class TrackingInitializer {
    public static void init() {
    }
}
