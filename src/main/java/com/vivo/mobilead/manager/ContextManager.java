/*
 * One shared holder whose context and app id read null until init runs, so the SDK's resource and
 * settings lookups need init called first.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

/** The ad SDK's application context and app id, set once by its start. */
public class ContextManager {

    private static final ContextManager INSTANCE = new ContextManager();

    /**
     * These are volatile so that values set by init on one thread are seen by readers on other
     * threads.
     */
    private volatile Context context;
    private volatile String appId;

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        // The application context is preferred so that no Activity is held, and the given context
        // is used when it has none; a null argument throws.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
