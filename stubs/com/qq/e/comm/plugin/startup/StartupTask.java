// Stand-in for the second ad SDK plugin's start-up task, which fetches the plugin's settings from the ad service: not rebuilt; starting it does nothing.
package com.qq.e.comm.plugin.startup;

public class StartupTask {
    private static final StartupTask instance = new StartupTask();

    public static StartupTask getInstance() {
        return instance;
    }

    public void start() {
    }
}
