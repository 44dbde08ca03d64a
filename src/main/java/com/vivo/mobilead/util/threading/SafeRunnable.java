package com.vivo.mobilead.util.threading;

import com.vivo.mobilead.util.Logger;

/** A task whose failure is logged instead of ending the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Logger.error("SafeRunnable", String.valueOf(t), t);
        }
    }
}
