// Stand-in for the second ad SDK plugin's network watcher, whose readers (the ad loaders) are not in these
// sources: not rebuilt; it watches nothing.
package com.qq.e.comm.plugin.network;

public class NetworkHelper {
    public static void init() {
    }
}
