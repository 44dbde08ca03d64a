/*
 * Thread subclass that, when the static highPriority flag is set, moves itself to background
 * scheduling priority as it starts running. It then runs its target as a plain Thread would.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.protection.strings.codec.runtime.StringDecoder2;

public class PriorityThread extends Thread {

    /**
     * Shared by every PriorityThread and also read by PriorityHandlerThread; each thread checks it
     * once, so a change affects only threads started afterwards.
     */
    public static boolean highPriority = false;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 110);

    public PriorityThread() {
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (highPriority) {
            try {
                // Process.setThreadPriority without a thread id acts on the calling thread, so it
                // has to run here inside run() rather than in a constructor.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 43) + e.getMessage());
            }
        }
        super.run();
    }
}
