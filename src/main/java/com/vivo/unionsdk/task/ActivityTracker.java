package com.vivo.unionsdk.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.strings.codec.runtime.impl.StringDecoder;
import app.strings.codec.runtime.impl.StringDecoder2;

import com.vivo.unionsdk.ActivityMatcher;
import com.vivo.unionsdk.utils.Logger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final VivoUnionManager manager;

    public ActivityTracker(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        VivoUnionManager.setLoginPending(manager, false);
        VivoUnionManager.getAccountListeners(manager).add(activity);
        if ((VivoUnionManager.getAppType2(manager) == 0 || VivoUnionManager.getAppType2(manager) == 1) && VivoUnionManager.getBackgroundMonitor(manager).isStopped()) {
            VivoUnionManager.getBackgroundMonitor(manager).start();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String className = activity.getClass().getCanonicalName();
        String msg = StringDecoder.decode(new byte[]{}, 33) + className;
        Logger.info(StringDecoder.decode(new byte[]{}, 98), msg);
        if (ActivityMatcher.matches(className)) {
            VivoUnionManager.setCurrentActivity(manager, activity);
            VivoUnionManager.setLoginPending(manager, true);
            VivoUnionManager.onActivityResumedFor(manager, activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        VivoUnionManager.hideAssistViewFor(manager, activity, 200L,
                StringDecoder.decode(new byte[]{}, 197));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        VivoUnionManager.hideAssistViewFor(manager, activity, 0L, StringDecoder2.decode(new byte[]{}, 7));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        VivoUnionManager.setLoginPending(manager, false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        if (VivoUnionManager.getCurrentActivity(manager) == activity) {
            VivoUnionManager.setCurrentActivity(manager, (Activity) null);
        }
        VivoUnionManager.hideAssistViewFor(manager, activity, 0L, StringDecoder.decode(new byte[]{}, 40));
        if (VivoUnionManager.getAccountCallbacks(manager) != null) {
            VivoUnionManager.getAccountCallbacks(manager).remove(activity.getClass().getCanonicalName());
        }
        VivoUnionManager.getAccountListeners(manager).remove(activity);
        VivoUnionManager.getMainHandler(manager).postDelayed(new DestroyCheckTask(this), 200L);
    }
}
