package com.vivo.mobilead.util.threading;

import android.util.Log;

/** A Runnable whose failure is logged instead of ending the thread it runs on. */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Log.w("SafeRunnable", t);
        }
    }

    public abstract void safelyRun();
}
