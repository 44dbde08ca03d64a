/*
 * Abstract base for a pluggable module that subclasses must fill in with loading, readiness,
 * support and enabled checks, provider and adapter lookup, a type code, callback wiring,
 * permission and activity-result handling, and init, data and status hooks. The application and
 * activity lifecycle hooks, plus the attach, report, event, error and message hooks, have empty
 * bodies here, so a subclass overrides only the ones it needs. This class does not enforce any
 * order of calls itself.
 */
package com.plugin.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.core.callback.AgentCallback;
import app.core.callback.AgentResult;

public abstract class PluginModule {
    public abstract void load();

    public abstract boolean isReady();

    public abstract boolean isSupported();

    public abstract boolean isEnabled();

    public abstract AgentResult getProvider();

    public abstract AgentResult getAdapter();

    public abstract int getType();

    public abstract void setCallback(AgentCallback holder);

    /**
     * Returns a boxed Boolean that is false unless a subclass overrides it.
     */
    public Boolean isEnabledByDefault() {
        return false;
    }

    /**
     * The default body never runs the given runnable, so any continuation passed here runs only if
     * an override calls it.
     */
    public void onAttach(Context context, Runnable runnable) {
    }

    public void onReport(String adapterId, String placement, AgentCallback holder) {
    }

    public void onEventMap(HashMap<String, String> extras, AgentCallback holder) {
    }

    public void onError(int i, AgentCallback holder) {
    }

    public void onMessage(String key, String value) {
    }

    public void onExtraParams(HashMap<String, String> extras) {
    }

    /**
     * Subclasses receive the raw request code and permission names with the provider id and
     * placement, and report back through the holder.
     */
    public abstract void handlePermissionResult(int requestCode, String[] permissions, String providerId, String placement, AgentCallback holder);

    public abstract void onInit(AgentCallback appContextHolder);

    public abstract void onDataReady(HashMap<String, String> extras, AgentCallback holder);

    public abstract void onStatusChanged(AgentCallback holder, int flag);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Application-level hooks are empty by default and only take effect when a subclass overrides
     * them.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onWindowFocus(Activity activity) {
    }

    public void onUserLeaveHint(Activity activity) {
    }

    public void onDestroy() {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity,Intent intent) {
    }

    /**
     * Per-activity lifecycle hooks are empty by default.
     */
    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
}
