// Stand-in for the second ad SDK plugin's foreground monitor: what reads it (the plugin's ad players) is not
// in these sources, so attaching follows nothing.
package com.qq.e.comm.plugin.util;

import android.content.Context;

public class ForegroundMonitor {
    private static final ForegroundMonitor instance = new ForegroundMonitor();

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void attach(Context context) {
    }
}
