/*
 * Looks up identifiers through ProviderHelper on one background HandlerThread, caches them in
 * static fields, and counts how often each lookup gives a value or null. A caller with no cached
 * value posts a request with sendRequest and blocks on lock for up to two seconds, until the
 * worker's reply counter reaches its own request. The first such miss also registers a
 * SettingObserver, so later changes trigger new lookups. A scheduled task inserts the counters as
 * one row every 600 seconds and zeroes them. getInstance must succeed with a non-null context
 * first, because the constructor builds everything from appContext.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.shield.runtime.strings.codec.StringDecoder;
import app.shield.runtime.strings.codec.ExtraStringDecoder;

public class StatsReporter {
    /**
     * Lookup results, written by the worker in handleMessage and read by the fetch methods after
     * their wait.
     */
    private static String primaryId;
    private static String secondaryId;
    private static String fourthId;
    private static String idTertiary;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile StatsReporter instance;
    private static Context appContext;
    /**
     * Built in the constructor, so getHelper returns null until the first getInstance has
     * finished.
     */
    private static volatile ProviderHelper intagram;
    private static HandlerThread workerThread;
    private static Handler workHandler;
    /**
     * Each observer is created and registered at most once, after the first lookup of its type
     * that missed the cache.
     */
    private static SettingObserver globalObserver;
    private static SettingObserver keyObserver;
    private static SettingObserver packageObserver;
    /**
     * Monitor for sentCount and answeredCount, and the object that waiters block on and the worker
     * notifies.
     */
    private static Object lock;
    /**
     * Written only by refreshEnabled; once it is true, isEnabled never checks again.
     */
    private static boolean enabled;
    // Requests sent to the worker and replies it has finished, in order; a waiter waits for its own reply
    private static long sentCount;
    /**
     * Example: two callers hold tickets 1 and 2; when the first reply lands, answeredCount is 1,
     * so the second caller keeps waiting.
     */
    private static long answeredCount;

    // Per-type counters of lookups that returned a value or null
    private static int type0WithValue;
    private static int type0Empty;
    /**
     * Types 8, 9 and 10 are counted by the worker after each query for types 0, 1 and 2; types 0
     * and 1 are counted by fetchPrimaryId and fetchSecondaryId.
     */
    private static int type8WithValue;
    private static int type8Empty;
    private static int type1WithValue;
    private static int type1Empty;
    private static int type9WithValue;
    private static int type9Empty;
    private static int type2WithValue;
    private static int type2Empty;
    private static int type10WithValue;
    private static int type10Empty;

    static {
        // Created in the static block so it exists before any instance, since sendRequest and the
        // worker synchronize on it.
        lock = new Object();
    }

    private StatsReporter() {
        // The worker thread must exist before any request is sent; appContext has already been set
        // by getInstance.
        initWorkerThread();
        intagram = new ProviderHelper(appContext);
        getVersionCode(appContext);
    }

    /**
     * Returns the versionCode of the named package, or 0 when that package is not installed.
     */
    private static int getVersionCode(Context context) {
        int code = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ExtraStringDecoder.decode(new byte[]{}, 204), 0);
            code = info.versionCode;
            return code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private static void initWorkerThread() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 27));
        workerThread.start();

        // Bound to the worker's looper, so queries run one at a time in the order they were sent.
        workHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 11 is a request; any other message is just logged and does not advance
                // answeredCount.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecoder.decode(new byte[]{}, 28));
                    String key = msg.getData().getString(ExtraStringDecoder.decode(new byte[]{}, 46));
                    try {
                        String json = getHelper().queryValue(type, key);
                        switch (type) {
                            case 0:
                                // Types 0 and 4 store the result even when it is null, clearing
                                // the cache; types 1 and 2 keep the old value when the query
                                // returns null.
                                setPrimaryId(json);
                                // The count reads the stored field, so for type 1 or 2 it can
                                // count an older value kept after a null query.
                                recordEvent(8, getPrimaryId());
                                break;
                            case 1:
                                if (json != null)
                                    setSecondaryId(json);
                                else
                                    DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 60),
                                            ExtraStringDecoder.decode(new byte[]{}, 31));
                                recordEvent(9, getSecondaryId());
                                break;
                            case 2:
                                if (json != null)
                                    setIdTertiary(json);
                                else
                                    DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 55),
                                            StringDecoder.decode(new byte[]{}, 113));
                                recordEvent(10, getIdTertiary());
                                break;
                            case 3:
                                if (json != null)
                                    echoValue(json);
                                else
                                    DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 60),
                                            ExtraStringDecoder.decode(new byte[]{}, 28));
                                break;
                            case 4:
                                setFourthId(json);
                                break;
                            case 5:
                                if (json != null)
                                    echoOther(json);
                                else
                                    DebugLog.logError(StringDecoder.decode(new byte[]{}, 7),
                                            StringDecoder.decode(new byte[]{}, 98));
                                break;
                        }
                    } catch (Exception e) {
                        String errMsg = ExtraStringDecoder.decode(new byte[]{}, 236) + e.toString();
                        DebugLog.logError(StringDecoder.decode(new byte[]{}, 36), errMsg);
                    }
                    // Runs after every request, including failed ones; without it, waiters would
                    // always sit out the full two seconds.
                    synchronized (getLock()) {
                        answeredCount++;
                        getLock().notifyAll();
                    }
                } else {
                    DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 11),
                            StringDecoder.decode(new byte[]{}, 179));
                }
            }
        };
    }

    public static boolean isEnabled() {
        // A false result is checked again on every call, while a true result stays cached.
        if (!enabled)
            refreshEnabled();
        return enabled;
    }

    private void scheduleReport() {
        // Each call creates its own single-thread pool; the first run comes 600 seconds after
        // scheduling, and later runs come 600 seconds after the previous one ends.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Example: counts of 3, 1, 2 and 0 give type0Total 6; a total of zero skips the
                // insert, so no empty rows are written.
                int type0Total = getType0WithValue() + getType0Empty() + getType8WithValue() + getType8Empty();
                int type1Total = getType1WithValue() + getType1Empty() + getType9WithValue() + getType9Empty();
                int type2Total = getType2WithValue() + getType2Empty() + getType10WithValue() + getType10Empty();
                int total = type0Total + type1Total + type2Total;
                if (total > 0) {
                    ContentValues[] rows = new ContentValues[1];
                    ContentValues row = new ContentValues();
                    // Each of the three columns holds the four counts of one type pair, as
                    // formatted by formatCounts.
                    String s0 = formatCountsOf(StatsReporter.this, getType0WithValue(), getType0Empty(), getType8WithValue(), getType8Empty());
                    row.put(StringDecoder.decode(new byte[]{}, 77), s0);
                    String s1 = formatCountsOf(StatsReporter.this, getType1WithValue(), getType1Empty(), getType9WithValue(), getType9Empty());
                    row.put(ExtraStringDecoder.decode(new byte[]{}, 47), s1);
                    String s2 = formatCountsOf(StatsReporter.this, getType2WithValue(), getType2Empty(), getType10WithValue(), getType10Empty());
                    row.put(StringDecoder.decode(new byte[]{}, 195), s2);
                    rows[0] = row;
                    getHelper().insertBatch(7, StringDecoder.decode(new byte[]{}, 21), rows);
                    // Each setter returns its argument, so the chain writes 0 to all twelve
                    // counters.
                    setType10Empty(setType10WithValue(setType9Empty(setType9WithValue(setType8Empty(setType8WithValue(setType2Empty(setType2WithValue(setType1Empty(setType1WithValue(setType0Empty(setType0WithValue(0))))))))))));
                }
            }
        }, 600L, 600L, TimeUnit.SECONDS);
    }

    public String fetchPrimaryId() {
        // A cache hit counts the value and returns it without touching the worker.
        if (primaryId != null) {
            countEvent(0, primaryId);
            return primaryId;
        }
        // After a timeout primaryId may still be null, and the count below then records it as
        // empty.
        requestAndWait(0, null);
        if (globalObserver == null)
            registerObserver(appContext, 0, null);
        countEvent(0, primaryId);
        return primaryId;
    }

    public String fetchSecondaryId() {
        if (secondaryId != null) {
            countEvent(1, secondaryId);
            return secondaryId;
        }
        requestAndWait(1, StringDecoder.decode(new byte[]{}, 112));
        if (keyObserver == null)
            registerObserver(appContext, 1, StringDecoder.decode(new byte[]{}, 19));
        countEvent(1, secondaryId);
        return secondaryId;
    }

    /**
     * Always sends a query, never uses the cache and records no count; after a timeout it returns
     * whatever fourthId already held.
     */
    public String fetchFourthId() {
        requestAndWait(4, null);
        return fourthId;
    }

    // Posts a request to the worker thread and waits up to two seconds for its reply
    private void requestAndWait(int type, String key) {
        // Holding lock while sending is allowed because the monitor is reentrant, so sendRequest's
        // own synchronized block does not block.
        synchronized (lock) {
            sendRequest(type, key);
            // While lock is held no other sender can increment sentCount, so this value is exactly
            // this request's position in the worker's queue.
            long ticket = sentCount;
            long start = SystemClock.uptimeMillis();
            try {
                long left;
                // The remaining time is computed again after each wake-up, because notifyAll also
                // wakes callers with other tickets. Example: woken at 700 ms, it waits up to 1300
                // ms more.
                while (answeredCount < ticket && (left = 2000L - (SystemClock.uptimeMillis() - start)) > 0)
                    lock.wait(left);
            } catch (InterruptedException e) {
                DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 63));
            }
            long elapsed = SystemClock.uptimeMillis() - start;
            // An elapsed time of 2000 ms or more means the deadline passed, whether or not the
            // reply arrived.
            if (elapsed >= 2000L)
                DebugLog.logDebug(ExtraStringDecoder.decode(new byte[]{}, 252),
                        ExtraStringDecoder.decode(new byte[]{}, 168));
        }
    }

    /**
     * Also called by SettingObserver, which sends without waiting; its reply still advances
     * answeredCount, so the two counters stay paired.
     */
    public void sendRequest(int type, String key) {
        Message msg = workHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(ExtraStringDecoder.decode(new byte[]{}, 178), type);
        // Only types 1, 2 and 6 carry a key; for other types the worker's getString finds no entry
        // and gets null.
        if (type == 1 || type == 2 || type == 6)
            data.putString(ExtraStringDecoder.decode(new byte[]{}, 250), key);
        msg.setData(data);
        // Incrementing and sending under the same lock keeps the sentCount order equal to the
        // queue order, which the ticket check in requestAndWait depends on.
        synchronized (lock) {
            sentCount++;
            workHandler.sendMessage(msg);
        }
    }

    private static void refreshEnabled() {
        String property = getSystemProperty(StringDecoder.decode(new byte[]{}, 154),
                StringDecoder.decode(new byte[]{}, 205));
        boolean check;
        // Enabled when the first property equals the expected value; otherwise the second property
        // decides.
        if (!StringDecoder.decode(new byte[]{}, 118).equals(property)) {
            String fallbackProperty = getSystemProperty(StringDecoder.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 231));
            if (!StringDecoder.decode(new byte[]{}, 184).equals(fallbackProperty))
                check = false;
            else
                check = true;
        } else {
            check = true;
        }
        enabled = check;
    }

    // Reads a system property through reflection, falling back to defVal on failure
    private static String getSystemProperty(String key, String defVal) {
        // defVal is returned only when the reflective call throws; on success, the default passed
        // to the reflected getter applies instead.
        Class<?> c = null;
        String result = defVal;
        try {
            c = Class.forName(ExtraStringDecoder.decode(new byte[]{}, 167));
            Method get = c.getMethod(StringDecoder.decode(new byte[]{}, 95), String.class, String.class);
            // The first argument is the Class object, which reflection ignores when the invoked
            // method is static.
            result = (String) get.invoke(c, key, StringDecoder.decode(new byte[]{}, 173));
        } catch (Exception e) {
            try {
                DebugLog.logError(ExtraStringDecoder.decode(new byte[]{}, 62),
                        ExtraStringDecoder.decode(new byte[]{}, 180) + e.getMessage());
            } catch (Throwable t) {
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Synchronized on the class, so two threads cannot both create and register the same observer.
     */
    private static synchronized void registerObserver(Context context, int type, String key) {
        switch (type) {
            case 0:
                if (globalObserver == null) {
                    // Passes the current instance; if that is null, the observer only logs on
                    // change.
                    globalObserver = new SettingObserver(instance, 0, null);
                    // The true flag means changes to descendant URIs also notify; the type 1 and
                    // type 2 observers watch only their exact URI.
                    context.getContentResolver().registerContentObserver(
                            Uri.parse(ExtraStringDecoder.decode(new byte[]{}, 72)),
                            true, globalObserver);
                }
                break;
            case 1:
                if (keyObserver == null) {
                    keyObserver = new SettingObserver(instance, 1, key);
                    context.getContentResolver().registerContentObserver(
                            Uri.parse(StringDecoder.decode(new byte[]{}, 92) + key), false, keyObserver);
                }
                break;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new SettingObserver(instance, 2, key);
                    context.getContentResolver().registerContentObserver(
                            Uri.parse(ExtraStringDecoder.decode(new byte[]{}, 75) + context.getPackageName()),
                            false, packageObserver);
                }
                break;
        }
    }

    private static void countEvent(int type, String value) {
        // Types other than 0, 1, 2, 8, 9 and 10 are ignored.
        switch (type) {
            case 0:
                if (value == null)
                    setType0Empty(getType0Empty() + 1);
                else
                    setType0WithValue(getType0WithValue() + 1);
                break;
            case 1:
                if (value == null)
                    setType1Empty(getType1Empty() + 1);
                else
                    setType1WithValue(getType1WithValue() + 1);
                break;
            case 2:
                if (value == null)
                    setType2Empty(getType2Empty() + 1);
                else
                    setType2WithValue(getType2WithValue() + 1);
                break;
            case 8:
                if (value == null)
                    setType8Empty(getType8Empty() + 1);
                else
                    setType8WithValue(getType8WithValue() + 1);
                break;
            case 9:
                if (value == null)
                    setType9Empty(getType9Empty() + 1);
                else
                    setType9WithValue(getType9WithValue() + 1);
                break;
            case 10:
                if (value == null)
                    setType10Empty(getType10Empty() + 1);
                else
                    setType10WithValue(getType10WithValue() + 1);
                break;
        }
    }

    public static void recordEvent(int type, String value) {
        countEvent(type, value);
    }

    /**
     * Static bridge that the anonymous Runnable in scheduleReport calls with the enclosing
     * instance.
     */
    public static String formatCountsOf(StatsReporter reporter, int withValue, int empty, int fullWithValue, int fullEmpty) {
        return reporter.formatCounts(withValue, empty, fullWithValue, fullEmpty);
    }

    private String formatCounts(int withValue, int empty, int fullWithValue, int fullEmpty) {
        // Joins the four counts in parameter order with three separators; for example, 3, 1, 2 and
        // 0 appear in that order.
        return new StringBuffer()
                .append(withValue).append(ExtraStringDecoder.decode(new byte[]{}, 151))
                .append(empty).append(ExtraStringDecoder.decode(new byte[]{}, 159))
                .append(fullWithValue).append(StringDecoder.decode(new byte[]{}, 129))
                .append(fullEmpty).toString();
    }

    public static StatsReporter getInstance(Context context) {
        // appContext is fixed by the first non-null context; later contexts are ignored, and a
        // null context before that returns null.
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext();
            // The application context is preferred, so the singleton does not keep a short-lived
            // context.
            appContext = app != null ? app : context;
        }
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    // The report schedule starts exactly once, together with the single
                    // construction.
                    instance = new StatsReporter();
                    instance.scheduleReport();
                }
            }
        }
        return instance;
    }

    public static StatsReporter getInstanceIfEnabled(Context context) {
        // When disabled, returns null without creating the instance or its worker thread.
        if (!isEnabled()) {
            return null;
        }
        return getInstance(context);
    }

    public static String echoValue(String s) {
        return s;
    }

    public static String echoOther(String s) {
        return s;
    }

    /**
     * Each setter returns its argument so the calls can be chained, as in scheduleReport.
     */
    public static int setType8WithValue(int v) { type8WithValue = v; return v; }
    public static int setType8Empty(int v) { type8Empty = v; return v; }
    public static int setType1WithValue(int v) { type1WithValue = v; return v; }
    public static int setType1Empty(int v) { type1Empty = v; return v; }
    public static int setType2WithValue(int v) { type2WithValue = v; return v; }
    public static int setType2Empty(int v) { type2Empty = v; return v; }
    public static int setType0WithValue(int v) { type0WithValue = v; return v; }
    public static int setType0Empty(int v) { type0Empty = v; return v; }
    public static int getType0WithValue() { return type0WithValue; }
    public static int getType0Empty() { return type0Empty; }
    public static int getType10Empty() { return type10Empty; }
    public static int setType10Empty(int v) { type10Empty = v; return v; }
    public static int setType10WithValue(int v) { type10WithValue = v; return v; }
    public static int getType10WithValue() { return type10WithValue; }
    public static String setPrimaryId(String v) { primaryId = v; return v; }
    public static String getPrimaryId() { return primaryId; }
    public static String setSecondaryId(String v) { secondaryId = v; return v; }
    public static String getSecondaryId() { return secondaryId; }
    public static String setFourthId(String v) { fourthId = v; return v; }
    public static ProviderHelper getHelper() { return intagram; }
    public static String setIdTertiary(String v) { idTertiary = v; return v; }
    public static String getIdTertiary() { return idTertiary; }
    public static int getType8WithValue() { return type8WithValue; }
    public static Object getLock() { return lock; }
    public static int getType8Empty() { return type8Empty; }
    public static int setType9Empty(int v) { type9Empty = v; return v; }
    public static int getType1WithValue() { return type1WithValue; }
    public static int getType9Empty() { return type9Empty; }
    public static int setType9WithValue(int v) { type9WithValue = v; return v; }
    public static int getType1Empty() { return type1Empty; }
    public static int getType9WithValue() { return type9WithValue; }
    public static int getType2WithValue() { return type2WithValue; }
    public static int getType2Empty() { return type2Empty; }
}
