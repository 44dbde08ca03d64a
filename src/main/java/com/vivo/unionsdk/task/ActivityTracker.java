/*
 * Listens to every activity lifecycle event of the application and mirrors it into the shared
 * manager state through the manager's static helpers. Every callback except resume clears the
 * login-pending flag, and only a resume of an activity accepted by ActivityMatcher sets it and
 * records that activity as current. Creation registers the activity and may start the background
 * monitor. Pause, stop and destroy report the activity as hidden, and destroy also drops its
 * registrations and schedules a DestroyCheckTask 200 ms later.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.strings.codec.runtime.impl.StringDecoder;
import app.strings.codec.runtime.impl.StringDecoder2;

import com.vivo.unionsdk.ActivityMatcher;
import com.vivo.unionsdk.utils.Logger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared manager whose state every callback reads or writes, always through static helpers
     * that take it as an argument.
     */
    public final VivoUnionManager manager;

    public ActivityTracker(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        VivoUnionManager.setLoginPending(manager, false);
        VivoUnionManager.accountListenersOf(manager).add(activity);
        // The monitor is started only for app types 0 and 1, and only while it reports stopped, so
        // a running monitor is left alone when more activities are created.
        if ((VivoUnionManager.appTypeOf(manager) == 0 || VivoUnionManager.appTypeOf(manager) == 1) && VivoUnionManager.backgroundMonitorOf(manager).isStopped()) {
            VivoUnionManager.backgroundMonitorOf(manager).start();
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
        // Only matching activities become current and raise the pending flag; any other resumed
        // activity is just logged.
        if (ActivityMatcher.matches(className)) {
            VivoUnionManager.setCurrentActivity(manager, activity);
            VivoUnionManager.setLoginPending(manager, true);
            VivoUnionManager.callOnActivityShown(manager, activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        // Pause passes a 200 ms delay to the hide call, while stop and destroy pass 0.
        VivoUnionManager.callOnActivityHidden(manager, activity, 200L,
                StringDecoder.decode(new byte[]{}, 197));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        VivoUnionManager.callOnActivityHidden(manager, activity, 0L, StringDecoder2.decode(new byte[]{}, 7));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        VivoUnionManager.setLoginPending(manager, false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        VivoUnionManager.setLoginPending(manager, false);
        // The current activity is cleared only if it is this one, so destroying an older activity
        // keeps a newer current activity in place.
        if (VivoUnionManager.currentActivityOf(manager) == activity) {
            VivoUnionManager.setCurrentActivity(manager, (Activity) null);
        }
        VivoUnionManager.callOnActivityHidden(manager, activity, 0L, StringDecoder.decode(new byte[]{}, 40));
        // The callback map may be null, so it is checked first; its entries are keyed by the
        // activity's canonical class name, not by the instance.
        if (VivoUnionManager.accountCallbacksOf(manager) != null) {
            VivoUnionManager.accountCallbacksOf(manager).remove(activity.getClass().getCanonicalName());
        }
        VivoUnionManager.accountListenersOf(manager).remove(activity);
        // The check runs 200 ms later on the main handler and is given this tracker.
        VivoUnionManager.mainHandlerOf(manager).postDelayed(new DestroyCheckTask(this), 200L);
    }
}
