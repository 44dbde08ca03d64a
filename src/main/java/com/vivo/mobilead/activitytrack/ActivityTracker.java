/*
 * Tracks the host app's activities and, when a matching broadcast names a recorded page, reports
 * that an app was opened. Lifecycle callbacks on the main thread keep a stack of activity class
 * names, the current activity and a foreground flag that is mirrored to AppStateManager.
 * recordPageStart stores timestamped records on a worker thread. registerPackageReceiver listens
 * for broadcasts that feed checkAndReportPage, which picks one recent record, posts
 * reportAppOpened to the main thread, and drops the receiver once no records remain.
 * registerLifecycle must run first so currentActivity gets set; otherwise the receiver and report
 * methods return early.
 */
package com.vivo.mobilead.activitytrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.util.AppOpenReporter;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class ActivityTracker {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 21);
    private PackageReceiver receiver;
    private Activity currentActivity;

    /**
     * Counts live receiver registrations. registerPackageReceiver only registers when the count is
     * zero and unregisterPackageReceiver only unregisters when it is positive, so at most one
     * registration is held.
     */
    private AtomicInteger registrationCount = new AtomicInteger(0);
    private AppOpenReporter reporter;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Minimum gap in milliseconds between two reports, 300000 ms (five minutes) by default; it is
     * changed through setSwitchInterval.
     */
    private long switchInterval = 300000L;
    /**
     * When false, recordPageStart and registerPackageReceiver do nothing, but checkAndReportPage
     * still handles records that were already stored.
     */
    private boolean enabled = true;
    /**
     * Time of the last report. It starts at 0, so the first check always counts as past the
     * interval.
     */
    private long lastSwitchTime;
    /**
     * Simple class names of created activities in creation order, without duplicates; the last
     * entry is treated as the top. Only the lifecycle callbacks change it.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();
    private boolean inBackground = false;
    private ActivityStateListener listener;

    public interface ActivityStateListener {
        void onResumed();
        void onPaused();
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivityToStack(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming always clears the flag, so setForeground below always receives true here.
            inBackground = false;
            if (listener != null) {
                listener.onResumed();
            }
            com.vivo.mobilead.manager.AppStateManager.getInstance().onForeground();
            com.vivo.mobilead.manager.AppStateManager.getInstance().setForeground(!inBackground);
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the activity whose name is last on the stack marks the app as
            // backgrounded, or any pause while the stack is empty.
            if (isTopActivity(activity)) {
                inBackground = true;
                if (listener != null) {
                    listener.onPaused();
                }
                com.vivo.mobilead.manager.AppStateManager.getInstance().onBackground();
                com.vivo.mobilead.manager.AppStateManager.getInstance().setForeground(!inBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity releases the current reporter, which was built on
            // currentActivity.
            if (reporter != null) {
                reporter.release();
                reporter = null;
            }
            // Removal is by class name, so destroying one of two instances of the same class
            // removes their shared entry.
            removeActivityFromStack(activity);
        }
    };
    /**
     * Records keyed by a name that reportAppOpened later treats as a package name. They are read
     * and written only in tasks posted to workerThread and kept in insertion order.
     */
    private LinkedHashMap<String, PageRecord> pageRecords = new LinkedHashMap<>();
    private HandlerThread workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 147));
    private Handler workerHandler;

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The thread must start before its looper is taken, because getLooper waits for the started
     * thread to prepare one.
     */
    private ActivityTracker() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public String getCurrentPageName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isForeground() {
        return !inBackground;
    }

    /**
     * Needs currentActivity for its application context. The count is lowered before
     * unregistering, so an exception from unregisterReceiver is only logged.
     */
    public void unregisterPackageReceiver() {
        if (currentActivity == null) {
            return;
        }
        if (registrationCount.get() > 0) {
            registrationCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, 98));
            }
        }
    }

    private void removeActivityFromStack(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) return;
        activityStack.remove(activity.getClass().getSimpleName());
    }

    private void removePageRecord(final String pageKey) {
        if (TextUtils.isEmpty(pageKey)) return;
        pageRecords.remove(pageKey);
    }

    private void addActivityToStack(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) return;
        String name = activity.getClass().getSimpleName();
        // An already present name is skipped, so an activity class keeps its first position on the
        // stack.
        if (!activityStack.contains(name)) {
            activityStack.add(name);
        }
    }

    /**
     * Resolves the user-visible label of an installed package. It returns an empty string when
     * there is no activity, the package is unknown or the lookup throws.
     */
    private String getAppName(final String packageFullName) {
        if (currentActivity == null) {
            return "";
        }

        PackageManager manager = currentActivity
                .getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageFullName, 0);
            if (info != null) {
                return manager.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public void reportAppOpened(final String packageFullName) {
        if (currentActivity == null) {
            return;
        }
        // Runs on the main thread, the same thread on which onActivityDestroyed releases the
        // reporter.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppName(packageFullName);
                    // Packages without a label are not reported.
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }

                    // Only one reporter is kept; the previous one is released before it is
                    // replaced.
                    if (reporter != null) {
                        reporter.release();
                    }
                    reporter = new AppOpenReporter(currentActivity);
                    reporter.report(packageFullName, appName);

                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 37));
                }
            }
        });
    }

    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public void registerLifecycle(Application app) {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void checkAndReportPage(final String name) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(name)) return;

                // Only names stored earlier by recordPageStart are handled; any other name is
                // ignored.
                PageRecord record = pageRecords.get(name);
                if (record == null) return;
                record.setReported(true);

                // With the default 300000 ms and a last report at time T, a check at T + 200000 is
                // not expired and reports nothing, while a check at T + 300001 is expired.
                boolean isExpired = (System.currentTimeMillis() - lastSwitchTime) > switchInterval;

                // Nothing is reported while the app is in the background or too soon after the
                // last report, and the stored records stay in place in that case.
                if (isForeground() && isExpired) {
                    try {
                        // Iterate over a copy so records can be removed along the way.
                        for (Map.Entry<String, PageRecord> entry : new ArrayList<>(pageRecords.entrySet())) {
                            final PageRecord entryRecord = entry.getValue();
                            // Records that are not pending are skipped and kept.
                            if (!entryRecord.isPending()) continue;

                            final String key = entry.getKey();
                            // Each pending record visited is removed whether or not it gets
                            // reported, so pending records older than the window are discarded.
                            removePageRecord(key);

                            // Only records started within the last ten minutes are reported.
                            if ((System.currentTimeMillis() - entryRecord.getStartTime()) <= 600000L) {
                                // At most one record is reported per call, because the loop stops
                                // at the first one inside the window.
                                lastSwitchTime = System.currentTimeMillis();
                                reportAppOpened(key);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        String error = StringDecoder2.decode(new byte[]{}, 13) + e.getMessage();
                        Logger.error(StringDecoder2.decode(new byte[]{}, 62), error);
                    }

                    // Once every record has been consumed, the broadcast receiver is no longer
                    // needed.
                    if (pageRecords.size() == 0) {
                        unregisterPackageReceiver();
                    }
                }
            }
        });
    }

    public void setListener(ActivityStateListener activityListener) {
        this.listener = activityListener;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Compares against the last name on the stack. An empty stack, or an activity without a simple
     * name, counts as top.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0 || activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) return true;

        String name = activity.getClass().getSimpleName();
        return name.equals(activityStack.get(activityStack.size() - 1));
    }

    public void registerPackageReceiver() {
        // Requires currentActivity for its application context, so an activity must have been
        // resumed before this call.
        if (!enabled || currentActivity == null) return;
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The count is checked on the worker thread, so repeated calls register only a
                // single receiver.
                if (registrationCount.get() == 0) {
                    registrationCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decode(new byte[]{}, 11));
                    filter.addDataScheme(StringDecoder2.decode(new byte[]{}, 110));
                    receiver = new PackageReceiver();

                    try {
                        // From Android O the exported flag is passed; earlier versions use the
                        // two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            currentActivity.getApplicationContext().registerReceiver(
                                    receiver,
                                    filter,
                                    Context.RECEIVER_EXPORTED
                            );
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(
                                    receiver,
                                    filter
                            );
                        }
                    } catch (Exception e) {
                        Logger.error(
                                StringDecoder.decode(new byte[]{}, 146),
                                StringDecoder.decode(new byte[]{}, 207)
                        );
                    }
                }
            }
        });
    }

    public void setSwitchInterval(long interval) {
        // Negative values are ignored. Zero lets any later millisecond pass the interval check.
        if (interval < 0) return;
        switchInterval = interval;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void recordPageStart(final String name) {
        if (!enabled) return;

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(name)) return;

                // An existing record is left untouched, so a repeated start keeps the earlier
                // timestamp.
                if (pageRecords.get(name) == null) {
                    PageRecord newRecord = new PageRecord();
                    newRecord.setPageName(name);
                    newRecord.setStartTime(System.currentTimeMillis());
                    newRecord.setReported(false);
                    pageRecords.put(name, newRecord);
                }
            }
        });
    }
}
