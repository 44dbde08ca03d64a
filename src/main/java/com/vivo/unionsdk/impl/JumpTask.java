package com.vivo.unionsdk.impl;

import android.app.Activity;

/** Opens the client page (game center) for the game, on the main thread. */
public class JumpTask implements Runnable {
    public final SdkImpl outer;
    public final Activity activity;

    public JumpTask(SdkImpl outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        new GameCenterOpenTask(new JumpTaskCallback(this)).run();
    }
}
