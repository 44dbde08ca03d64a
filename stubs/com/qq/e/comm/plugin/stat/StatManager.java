// Stand-in for the second ad SDK plugin's stat upload, which takes the reported events to the ad service: not rebuilt; starting it does nothing.
package com.qq.e.comm.plugin.stat;

public class StatManager {
    private static final StatManager instance = new StatManager();

    public static StatManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
