package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, and when it last came to and left it. */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();
    private volatile boolean foreground;
    private volatile long foregroundTime;
    private volatile long backgroundTime;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foregroundTime = System.currentTimeMillis();
    }

    public void onBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
