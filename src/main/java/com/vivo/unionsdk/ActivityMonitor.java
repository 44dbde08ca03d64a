package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/** Follows whether the game is in front, and since when it has been in the background. */
public class ActivityMonitor {
    private boolean stopped = true;
    private boolean foreground;
    private long backgroundSince;

    public ActivityMonitor(Context context, int appType) {
    }

    public void start() {
        stopped = false;
        foreground = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void onForeground() {
        foreground = true;
        backgroundSince = 0;
    }

    public void onBackground() {
        foreground = false;
        backgroundSince = SystemClock.elapsedRealtime();
    }
}
