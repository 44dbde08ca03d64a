/*
 * Keeps a process-wide map from ad key to listener lists and passes events that arrive as
 * broadcasts to the listeners whose key equals the event key. The receiver is registered with the
 * app context by ensureRegistered once a key has listeners. When the last key goes away, the
 * receiver is unregistered, parked events and listeners are cleared, and the singleton is dropped.
 * While ActivityTracker reports the app in background, matching events are parked by key instead
 * of delivered, keeping only the latest per key, and are replayed in type order on the next
 * resume.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.manager.ContextManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import protect.strings.runtime.codec.text.StringDecoder;

public class EventDispatcher {

    /**
     * Volatile so the unlocked read in getInstance sees a fully built object; unregisterReceiver
     * nulls it so the next getInstance builds a fresh dispatcher.
     */
    private static volatile EventDispatcher instance;

    private EventDispatcher() {}

    private EventReceiver receiver;
    /**
     * CopyOnWriteArrayList values let the receiver walk a list while listeners are added or
     * removed on other threads.
     */
    private Map<String, List<ReportListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Created on the first background event; holds at most one event per ad key because a later
     * put replaces an earlier one.
     */
    private Map<String, CacheEvent> pendingEvents;
    /**
     * Changed only by registerReceiver and unregisterReceiver, which keep it at 0 or 1, so
     * repeated ensureRegistered calls register the receiver once.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Static accessors that let the anonymous callbacks below reach this dispatcher's fields.
     */
    public static Map<String, List<ReportListener>> getListeners(EventDispatcher eventDispatcher) {
        return eventDispatcher.listeners;
    }

    /**
     * Does nothing unless registered; otherwise it unregisters from the current context, discards
     * parked events and all listener lists, and clears the singleton.
     */
    private void unregisterReceiver() {
        if (refCount.get() == 0) return;
        refCount.decrementAndGet();
        if (receiver != null && ContextManager.getInstance().getContext() != null) {
            ContextManager.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        // A caller still holding this object keeps working against an empty listener map, while
        // getInstance hands out a new dispatcher.
        instance=null;
        if (listeners != null) {
            this.listeners.clear();
        }
    }

    public static Map getPendingEvents(EventDispatcher eventDispatcher) {
        return eventDispatcher.pendingEvents;
    }

    public static Map setPendingEvents(EventDispatcher eventDispatcher, Map map) {
        eventDispatcher.pendingEvents = map;
        return map;
    }

    /**
     * An empty key or null listener is ignored. A new key gets a fresh list holding the listener,
     * and an existing key appends, so adding the same listener twice stores it twice and calls it
     * twice per event; hasListener can check first.
     */
    public void addListener(String adKey, ReportListener listener) {
        if (!TextUtils.isEmpty(adKey) && listener != null) {
            if (listeners != null) {
                if (!listeners.containsKey(adKey)) {
                    List<ReportListener> reportListeners = new CopyOnWriteArrayList<>();
                    reportListeners.add(listener);
                    listeners.put(adKey, reportListeners);
                } else {
                    List<ReportListener> reportListeners = listeners.get(adKey);
                    if (reportListeners != null) {
                        reportListeners.add(listener);
                    }
                }
            }
        }
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Compares by reference, so a distinct listener object that is equal to the stored one still
     * counts as absent.
     */
    public boolean hasListener(String adKey, ReportListener listener) {
        if (TextUtils.isEmpty(adKey) || listener == null || listeners == null) {
            return false;
        }


        List<ReportListener> reportListeners = listeners.get(adKey);
        if (reportListeners != null && reportListeners.size() > 0) {
            for (ReportListener reportListener : reportListeners) {
                if (reportListener == listener) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dropping the last remaining key tears everything down through unregisterReceiver; while
     * other keys remain, the receiver stays registered.
     */
    public void removeListenersForKey(String adKey) {
        if (!TextUtils.isEmpty(adKey) && listeners != null) {
            if (listeners.containsKey(adKey)) {
                listeners.remove(adKey);

                if (listeners.size() == 0) {
                    unregisterReceiver();
                }
            }
        }
    }

    /**
     * Registers only for a key that already has listeners, so addListener must come first; an
     * empty or unknown key is a no-op.
     */
    public void ensureRegistered(String adKey) {
        if (!TextUtils.isEmpty(adKey) && listeners != null && listeners.containsKey(adKey)) {
            registerReceiver();
        }
    }

    /**
     * Returns at once if already registered. Otherwise it filters one action, creates the receiver
     * on first use and reuses it later, registers it when a context exists, and installs the
     * resume listener that replays parked events. The flag is set even when no context is
     * available.
     */
    private void registerReceiver() {
        if (refCount.get() == 1) return;
        refCount.incrementAndGet();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[] {  }, 162));

        if (receiver == null) {
            receiver = new EventReceiver(new ReportListener() {
                @Override
                public void onEvent(CacheEvent cacheEvent) {
                    if (getListeners(EventDispatcher.this) == null) return;

                    // Events with an empty key are dropped; every map entry is compared with the
                    // event key, so only that key's listeners are reached.
                    if (cacheEvent != null && !TextUtils.isEmpty(cacheEvent.getKey())) {
                        Set<Map.Entry<String, List<ReportListener>>> set = getListeners(EventDispatcher.this).entrySet();
                        Iterator<Map.Entry<String, List<ReportListener>>> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, List<ReportListener>> next = iterator.next();
                            if (next != null) {

                                if (cacheEvent.getKey().equals(next.getKey())) {
                                    // In the foreground, listeners run synchronously inside
                                    // onReceive; in the background, the event is stored and no
                                    // listener sees it until onResumed.
                                    if (!ActivityTracker.getInstance().isInBackground()) {
                                        if (next.getValue() != null && next.getValue().size() > 0) {
                                            for (ReportListener listener : next.getValue()) {
                                                if (listener != null) {
                                                    listener.onEvent(cacheEvent);
                                                }
                                            }
                                        }
                                    } else {
                                        if (getPendingEvents(EventDispatcher.this) == null) {
                                            setPendingEvents(EventDispatcher.this, new ConcurrentHashMap<String, CacheEvent>());
                                        }

                                        // A newer event for the same key replaces the parked one:
                                        // parking type 2 and then type 3 keeps only type 3, which
                                        // onResumed expands to 1, 2, 3.
                                        getPendingEvents(EventDispatcher.this).put(cacheEvent.getKey(), cacheEvent);
                                    }

                                }
                            }
                        }


                    }
                }


            });
        }

        if (ContextManager.getInstance().getContext() != null) {
            // Android 13 and later require an export flag for runtime-registered receivers;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextManager.getInstance().getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextManager.getInstance().getContext().registerReceiver(receiver, intentFilter);
            }
        }

        ActivityTracker.getInstance().setListener(new ActivityTracker.ActivityStateListener() {
            @Override
            public void onResumed() {
                // Walks parked events on resume and delivers each to the listeners registered
                // under its key at that moment.
                if (getPendingEvents(EventDispatcher.this) != null) {
                    Set<Map.Entry<String, CacheEvent>> set = getPendingEvents(EventDispatcher.this).entrySet();
                    Iterator<Map.Entry<String, CacheEvent>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CacheEvent> next = iterator.next();
                        if (next != null && !TextUtils.isEmpty(next.getKey())) {
                            if (getListeners(EventDispatcher.this) != null && getListeners(EventDispatcher.this).get(next.getKey()) != null && getListeners(EventDispatcher.this).get(next.getKey()).size() > 0) {
                                for (ReportListener listener : getListeners(EventDispatcher.this).get(next.getKey())) {
                                    CacheEvent cacheEvent = next.getValue();
                                    String key = next.getKey();
                                    if (listener != null && cacheEvent != null && !TextUtils.isEmpty(key)) {
                                        // Replay the earlier states that were missed before the pending one
                                        switch (cacheEvent.getType()) {
                                            // A type other than 1, 2 or 3 is delivered to no one
                                            // but is still removed below.
                                            case 1:
                                                listener.onEvent(cacheEvent);
                                                break;
                                            case 2:
                                                listener.onEvent(new CacheEvent(1, cacheEvent.getKey()));
                                                listener.onEvent(cacheEvent);
                                                break;
                                            case 3:
                                                listener.onEvent(new CacheEvent(1, cacheEvent.getKey()));
                                                listener.onEvent(new CacheEvent(2, cacheEvent.getKey()));
                                                listener.onEvent(cacheEvent);
                                                break;
                                        }

                                        // A parked event whose key has no listeners, or an empty
                                        // list, is never removed here and waits for a later
                                        // resume.
                                        if (getPendingEvents(EventDispatcher.this) != null) {
                                            getPendingEvents(EventDispatcher.this).remove(key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Nothing happens on pause; background state is read from isInBackground at receive
            // time.
            @Override
            public void onPaused() {

            }
        });

    }


    /**
     * Removes the listener from each key's list using equals. A list left empty loses its key, and
     * if no keys remain the receiver is torn down. List.remove drops one occurrence, so a listener
     * added twice under a key stays there once.
     */
    public void removeListener(ReportListener listener) {
        if (listener == null || listeners == null || listeners.size() <= 0) {
            return;
        }

        Set<Map.Entry<String, List<ReportListener>>> set = listeners.entrySet();
        Iterator<Map.Entry<String, List<ReportListener>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ReportListener>> next = iterator.next();
            if (next != null) {
                List<ReportListener> listenerList = next.getValue();
                if (listenerList != null && listenerList.size() > 0) {
                    if (listenerList.contains(listener)) {
                        listenerList.remove(listener);
                        if (listenerList.size() == 0) {
                            listeners.remove(next.getKey());

                            if (listeners.size() == 0) {
                                unregisterReceiver();
                            }

                        }
                    }
                }


            }
        }


    }


    /**
     * Turns each broadcast with the expected action into a CacheEvent read from the Intent extras
     * and hands it to the single callback given at construction.
     */
    public static class EventReceiver extends BroadcastReceiver {

        private ReportListener listener;

        public EventReceiver(ReportListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The constant's equals is called rather than the action's, so a null action just
                // fails the test.
                if (StringDecoder.decode(new byte[] {  }, 240).equals(action)) {
                    if (listener == null) return;

                    CacheEvent cacheEvent = new CacheEvent(intent);

                    listener.onEvent(cacheEvent);
                }
            }
        }
    }
}
