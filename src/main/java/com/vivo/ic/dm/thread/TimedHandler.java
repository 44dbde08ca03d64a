/*
 * Handler that records the latest time any of its non-quit messages is due and, once the queue has
 * passed that time, arms a private quit message ten seconds later. Sending moves the deadline and
 * cancels a pending quit, and each dispatch re-arms it. The quit goes ahead only if ten seconds
 * have passed since the deadline.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.protection.strings.codec.runtime.StringDecoder;
import app.protection.strings.codec.runtime.StringDecoder2;

/**
 * Handler that asks ThreadManager to quit its looper
 * once no message has been sent for a while.
 */

public class TimedHandler extends Handler {
    private static final String TAG = null;
    private static final boolean DEBUG = true;

    private static final int IDLE_TIMEOUT = 10 * 1000;

    private static final int QUIT_MESSAGE = -27;

    private final String name;
    private boolean quit = false;
    private long deadline = -1;

    public TimedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
        log(StringDecoder.decode(new byte[]{}, 155));
    }

    private void checkIdle() {
        if (quit) {
            return;
        }

        // Negative while a later message is still due, so no quit is armed; e.g. with a message
        // due at 6000, dispatches at 4000 skip, while the 6000 message itself gives 0 and arms a
        // quit for 16000.
        long duration = SystemClock.uptimeMillis() - deadline;
        log(StringDecoder.decode(new byte[]{}, 92) + duration + StringDecoder.decode(new byte[]{}, 173));

        if (duration >= 0) {
            removeMessages(QUIT_MESSAGE);
            sendEmptyMessageDelayed(QUIT_MESSAGE, IDLE_TIMEOUT);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder2.decode(new byte[]{}, 135) + msg.what);
        super.dispatchMessage(msg);

        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 220) + msg.what);
        if (msg.what == QUIT_MESSAGE) {
            synchronized (ThreadManager.getInstance()) {
                // a message posted since the quit was sent keeps the thread
                if (SystemClock.uptimeMillis() - deadline < IDLE_TIMEOUT) {
                    return;
                }
                // E.g. with a deadline of 1000 and the quit handled at 11000 the gap is 10000, so
                // the handler is removed and its looper stopped.
                ThreadManager.getInstance().quitHandler(name);
            }

            removeMessages(QUIT_MESSAGE);
            // Once set, checkIdle stops re-arming, because dispatchMessage still calls it after
            // this quit message.
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder2.decode(new byte[]{}, 101) + msg.what);
        // The quit message also passes through here, so it is excluded; otherwise it would move
        // the deadline and cancel itself.
        if (msg.what != QUIT_MESSAGE && deadline < uptimeMillis) {
            deadline = uptimeMillis;
            removeMessages(QUIT_MESSAGE);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String log) {
        if (DEBUG) {
            String s = name + StringDecoder2.decode(new byte[]{}, 67) + log;
            VLog.d(StringDecoder.decode(new byte[]{}, 95), s);

        }
    }
}
