package app.sdk.analytics.core;

import app.sdk.analytics.core.payload.AppEntry;

/** Binds the app to the event pipeline: records its first launch. */
public class AppBinder {
    private static final AppBinder instance = new AppBinder();

    public static AppBinder getInstance() {
        return instance;
    }

    public void bindApp() {
        AppEntry.getInstance().recordFirstLaunch();
    }
}
