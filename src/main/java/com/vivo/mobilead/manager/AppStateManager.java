package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, as the activity tracker follows it, and when it last changed. */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile boolean foreground;
    private volatile long changedAt;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        changedAt = System.currentTimeMillis();
    }

    public void onBackground() {
        changedAt = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
