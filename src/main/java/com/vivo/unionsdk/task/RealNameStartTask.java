package com.vivo.unionsdk.task;

import android.app.Activity;

import com.vivo.unionsdk.open.FillRealNameCallback;

/** Starts a real-name fill-in: keeps the game's callback and asks for the player's real-name info. */
public class RealNameStartTask implements Runnable {
    public final VivoUnionManager outer;
    public final FillRealNameCallback callback;
    public final Activity activity;

    public RealNameStartTask(VivoUnionManager outer, FillRealNameCallback callback, Activity activity) {
        this.outer = outer;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        VivoUnionManager.setRealNameCallback(outer, callback);
        outer.queryRealNameInfo(activity, new RealNameCallback(this));
    }
}
