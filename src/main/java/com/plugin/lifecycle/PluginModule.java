package com.plugin.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.base.AppContextHolder;
import app.sdk.base.ModuleInfo;

public abstract class PluginModule {
    public abstract void load();

    public abstract boolean isReady();

    public abstract boolean isSupported();

    public abstract boolean isEnabled();

    public abstract ModuleInfo getProvider();

    public abstract ModuleInfo getAdapter();

    public abstract int getType();

    public abstract void setCallback(AppContextHolder holder);

    public Boolean isEnabledByDefault() {
        return false;
    }

    public void onAttach(Context context, Runnable runnable) {
    }

    public void onReport(String adapterId, String placement, AppContextHolder holder) {
    }

    public void onEventMap(HashMap<String, String> extras, AppContextHolder holder) {
    }

    public void onError(int i, AppContextHolder holder) {
    }

    public void onMessage(String key, String value) {
    }

    public void onExtraParams(HashMap<String, String> extras) {
    }

    public abstract void handlePermissionResult(int requestCode, String[] permissions, String providerId, String placement, AppContextHolder holder);

    public abstract void onInit(AppContextHolder appContextHolder);

    public abstract void onDataReady(HashMap<String, String> extras, AppContextHolder holder);

    public abstract void onStatusChanged(AppContextHolder holder, int flag);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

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
