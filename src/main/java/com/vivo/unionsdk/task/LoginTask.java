/*
 * Adds the game's account callback to the manager's table, which maps an activity's canonical
 * class name to a set of callbacks. The table and each set are created on first use.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;

import java.util.HashMap;
import java.util.HashSet;

/** Registers the game's account callback under its activity; the client's login then reaches it. */
public class LoginTask implements Runnable {
    private final VivoUnionManager manager;
    private final Activity activity;
    private final VivoAccountCallback callback;

    public LoginTask(VivoUnionManager manager, Activity activity, VivoAccountCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null activity or callback is dropped silently, since no key or entry could be made
        // from it.
        if (activity == null || callback == null) {
            return;
        }
        HashMap callbacks = VivoUnionManager.accountCallbacksOf(manager);
        if (callbacks == null) {
            callbacks = VivoUnionManager.setAccountCallbacks(manager, new HashMap());
        }
        // All instances of one activity class share this key.
        String key = activity.getClass().getCanonicalName();
        HashSet set = (HashSet) callbacks.get(key);
        if (set == null) {
            set = new HashSet();
            callbacks.put(key, set);
        }
        // Because this is a set, registering the same callback object twice keeps only one entry.
        set.add(callback);
    }
}
