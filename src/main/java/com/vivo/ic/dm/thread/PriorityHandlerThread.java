/*
 * Handler thread whose OS priority is fixed when it is constructed. The shared
 * PriorityThread.highPriority flag picks background priority when true and default priority
 * otherwise, so changing the flag later leaves threads already created unchanged.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.protection.strings.codec.runtime.StringDecoder;
import app.protection.strings.codec.runtime.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, isHighPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Reads the flag once and logs it with the thread name; the result only chooses which priority
     * is passed to the superclass constructor.
     */
    private static boolean isHighPriority(String name) {
        boolean highPriority = PriorityThread.highPriority;
        VLog.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 169) + highPriority + StringDecoder.decode(new byte[]{}, 125) + name);
        return highPriority;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
