// Stand-in for the second ad SDK plugin's ad prefetcher, which fetches ads from the ad service ahead of use: not rebuilt; starting it does nothing.
package com.qq.e.comm.plugin.prefetch;

public class PrefetchManager {
    private static final PrefetchManager instance = new PrefetchManager();

    public static PrefetchManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
