package com.vivo.mobilead.manager;

/** Told by the activity tracker when the app comes to the foreground and goes to the background; nothing asks it back, so it keeps nothing. */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public void setForeground(boolean foreground) {
    }
}
