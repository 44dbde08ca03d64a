package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, as the activity tracker follows it. */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile boolean foreground;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
