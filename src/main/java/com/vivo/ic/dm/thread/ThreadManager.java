/*
 * Process-wide singleton offering two ways to run work: a growable thread pool for one-off tasks,
 * and named serial queues, each backed by its own lazily created PriorityHandlerThread and
 * TimedHandler. Named handlers live in a map keyed by name. An idle TimedHandler calls quitHandler
 * to remove itself and stop its looper, and the next post under that name creates a fresh thread.
 * Methods that create, post to or quit handlers synchronize on the instance, the same lock
 * TimedHandler holds while deciding to quit, so a post cannot slip in between that decision and
 * the removal.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.protection.strings.codec.runtime.StringDecoder;
import app.protection.strings.codec.runtime.StringDecoder2;

public class ThreadManager {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 97);

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 1 and keeps counting across all pool threads for the life of the
            // process.
            return new PriorityThread(r, StringDecoder2.decode(new byte[]{}, 66) + count.getAndIncrement());
        }
    };
    private final ConcurrentHashMap<String, TimedHandler> handlers = new ConcurrentHashMap<>();
    private static ThreadManager sInstance;
    private final ExecutorService executor;

    private ThreadManager() {
        SynchronousQueue<Runnable> taskQueue = new SynchronousQueue<>();
        // A SynchronousQueue buffers nothing: each task goes to an idle thread or, if none is
        // free, to a new one, since the maximum never limits growth; e.g. six concurrent tasks get
        // six threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                taskQueue,
                sThreadFactory);
        // Lets even the four core threads exit after ten idle seconds, so an unused pool shrinks
        // to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public synchronized static ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }

        return sInstance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Each caller holds the instance lock. The first request for a name creates, starts and
     * registers a thread; later requests return the cached handler.
     */
    private synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            VLog.d(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 8) + name);
            HandlerThread handlerThread = new PriorityHandlerThread(name);
            handlerThread.start();
            handler = new TimedHandler(name, handlerThread.getLooper());
            handlers.put(name, (TimedHandler) handler);
        }
        return handler;
    }

    public final static int PRIORITY_HIGH = 1;
    public final static int PRIORITY_LOW = 2;

    public synchronized void quitHandler(String name) {
        VLog.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 245) + name);
        // Removing the entry before quitting makes the next request for this name build a new
        // thread rather than post to a stopped looper; Looper.quit() drops messages still queued.
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post2(Runnable runnable, String name) {
        getHandler(name).post(runnable);
    }

    public synchronized void postDelayed2(Runnable runnable, String name, long delay) {
        getHandler(name).postDelayed(runnable, delay);
    }

    public synchronized void postMessage(Runnable r, String name, int what) {
        Handler handler = getHandler(name);
        // Clears pending messages with the same what on this name's handler only, so just the
        // newest runnable for that key stays queued; e.g. three quick calls with what 7 leave one
        // task.
        handler.removeMessages(what);

        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable r, String name, int what, long delay) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);

        Message message = Message.obtain(handler, r);
        message.what = what;
        // Like sendToTarget above, this passes through TimedHandler.sendMessageAtTime, which
        // pushes the idle deadline forward.
        handler.sendMessageDelayed(message, delay);
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
