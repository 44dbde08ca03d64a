/*
 * Keeps one lazily created set of named HandlerThreads, ids 1, 2, 4, 6 and 7, plus the main thread
 * under id 3. Two maps tie them together: one goes from a Java thread id to its manager id, the
 * other from a manager id to its Handler. The post methods look up a handler by manager id and
 * queue work on it. releaseAll stops the background loopers and drops the instance, so the next
 * getInstance builds fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.strings.StringDecoder2;

public class ThreadManager {

    private static String defaultName = "";

    private static int threadId1 = 1;//后台线程

    private static int threadId2 = 2;//后台线程
    private static int threadId3 = 3;//主线程
    private static int threadId4 = 4;//后台线程
    private static int threadId6 = 6;//后台线程
    private static int threadId7 = 7;//后台线程


    private static ThreadManager instance;

    private Map<Long, Integer> idByThreadId = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    //要创建的线程 id
    private static int[] threadIds = new int[] {
            threadId1, threadId2, threadId4, threadId6, threadId7
    };

    /**
     * Each background thread is started before getLooper is called, since that call waits until
     * the looper exists.
     */
    private ThreadManager() {
        for (int id : threadIds) {
            // Thread names are a decoded prefix followed by the id, for example the prefix plus 4.
            HandlerThread thread = new HandlerThread(StringDecoder2.instanceRegistry(new byte[]{}, 147) + id);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            //录入映射
            idByThreadId.put(thread.getLooper().getThread().getId(), id);//插入后台线程
            handlers.put(id, handler);//插入后台 handler
        }

        //添加主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The main thread is only registered, never started or quit here.
        idByThreadId.put(mainHandler.getLooper().getThread().getId(), threadId3);//插入主线程
        handlers.put(threadId3, mainHandler);//插入主 handler
    }

    /**
     * Threads this manager did not create, and did not register, map to -1.
     */
    private int findIdByThread(long threadId) {
        Integer id = idByThreadId.get(threadId);
        return id == null ? -1 : id;
    }

    /**
     * After this runs, any handler reference held from before points at a looper that has quit.
     */
    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.idByThreadId.entrySet()) {
                //不处理主线程
                if (entry.getKey() == mainHandler.getLooper().getThread().getId()) continue;
                Handler handler = instance.getHandler(entry.getValue());
                handler.removeCallbacksAndMessages(null);
                // quitSafely, from API 18, still runs messages already due; quit drops all pending
                // ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
            instance.idByThreadId.clear();
            instance.handlers.clear();
            // Clearing the instance makes the next getInstance call create new threads.
            instance = null;
        }
    }

    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentId() {
        return findIdByThread(Thread.currentThread().getId());
    }

    /**
     * Ids with no handler, such as 5 or -1, return null.
     */
    public final Handler getHandler(int id) {
        return handlers.get(id);
    }

    public final void post(Runnable runnable, int threadId) {
        post(runnable, threadId, false, 0, false);
    }

    public final void post(Runnable runnable, int threadId, long delayTime, boolean isRemove) {
        post(runnable, threadId, false, delayTime, isRemove);
    }

    /**
     * An unknown id makes this return without posting. With isRemove set, earlier posts of the
     * same runnable on that handler are removed first. postAtFrontOfQueue ignores delayTime.
     */
    public final void post(Runnable runnable, int threadId, boolean isFrontOfQueue, long delayTime, boolean isRemove) {
        Handler handler = getHandler(threadId);
        if (handler == null) return;
        if (isRemove) {
            handler.removeCallbacks(runnable);
        }
        if (isFrontOfQueue) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayTime);
        }
    }
}
