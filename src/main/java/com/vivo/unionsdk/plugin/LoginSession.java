package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.utils.AppUtils;

/** A way of reaching the vendor's client for login and pay; tells its listener how the launch went. */
public abstract class LoginSession {
    protected Context context;
    protected StatusListener listener;
    protected String pluginName;
    protected int level_;
    protected String sdkVersion;

    public LoginSession(Context context, String pluginName, int level, StatusListener listener) {
        this.context = context;
        this.pluginName = pluginName;
        this.level_ = level;
        this.listener = listener;
        this.sdkVersion = AppUtils.getSdkVersion(context);
    }

    public abstract void launchService();

    /** A released session tells its listener nothing more. */
    public void release() {
        listener = null;
    }

    /** Receives the launch status: 0 connected, else the failure. */
    public interface StatusListener {
        void onStatusChanged(int status);
    }
}
