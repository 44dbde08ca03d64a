/*
 * Registered for the application's activity lifecycle, this keeps the account manager's current
 * activity equal to the last resumed one. On destroy it clears that activity and removes the
 * callbacks stored under the activity's class name. Only resume and destroy do anything.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/** Keeps the account manager's front activity, and drops an activity's account callback when it ends. */
public class AccountLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AccountManager manager;

    public AccountLifecycleCallbacks(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AccountManager.setActivity(manager, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity held as current is cleared; a destroyed background activity leaves the
        // front one in place.
        if (AccountManager.getActivity(manager) == activity) {
            AccountManager.setActivity(manager, null);
        }
        HashMap callbacks = AccountManager.getCallbacks(manager);
        if (callbacks != null) {
            // Callbacks are keyed by canonical class name, so ending one instance drops the
            // callbacks of every instance of the same class.
            callbacks.remove(activity.getClass().getCanonicalName());
        }
    }
}
