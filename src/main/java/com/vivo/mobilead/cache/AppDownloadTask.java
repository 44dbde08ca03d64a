/*
 * Tracks one ad's app download and install. It starts or resumes a download-manager job, follows
 * its status, launches the system package installer for the cached file, and later decides whether
 * the app got installed. Clicks come in through onButtonClick or onActionClick, and download
 * events come back through updateStatus, updateStatusText, updateProgress and cancelAndRetry. Each
 * path ends by setting status, installStage and the text of every registered InstallView.
 * Download-manager calls and cache deletes run on the large pool, while view and toast work runs
 * on the main thread, so status and installStage are read and written from several threads. An
 * invalid download is cancelled, deleted and retried after 15 seconds, up to four times; a
 * launched install is settled by an install broadcast, a 15-minute timeout or a later action
 * click.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.provider.FileProviderUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.DownloadConfig;
import com.vivo.mobilead.unified.base.view.InstallView;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.strings.codec.decoder.StringDecoder;
import app.util.strings.codec.decoder.StringDecoder2;

public class AppDownloadTask {
    /**
     * Id returned by the download manager in enqueueDownload or found by checkAndResume; pause,
     * resume and cancel all act on this value, and -1 from the lookup means no existing job.
     */
    private long downloadId;
    private String adId;
    private String deviceInfo;
    /**
     * Counts retryTask runs since the last cancelDownload, which sets it back to 0 so a later
     * failure gets four fresh attempts.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private AdModel adModel;
    /**
     * Raw download-manager status; getState folds it together with installStage into the small
     * state code callers see.
     */
    private int status = Downloads.Impl.STATUS_PENDING;
    /**
     * Copy-on-write so the main-thread loops that set text can run while other threads add, remove
     * or clear views.
     */
    private final CopyOnWriteArrayList<InstallView> installViews = new CopyOnWriteArrayList<>();
    /**
     * Click guards for resume, pause and check; each is set when a click starts that action and
     * cleared only in updateStatusText, so repeated clicks before the next status update are
     * ignored.
     */
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean checking = new AtomicBoolean(false);

    private String packageName;

    /**
     * 0 means no install launched, 1 means the installer was started and the result is pending, 2
     * means the app was seen as installed.
     */
    private int installStage = 0;

    private String downloadUrl;

    private final AtomicBoolean installing = new AtomicBoolean(false);

    /**
     * Each report flag makes its report method send at most once per task.
     */
    private volatile boolean startReported = false;

    private volatile boolean completeReported = false;

    private volatile boolean showReported = false;

    // Checks whether the app got installed once the install wait has run out
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Undoes the success status first, so a click after the timeout runs checkAndResume
            // rather than another install.
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.removeMainCallback(timeoutTask);
            DownloadNotifier.getInstance().stopWatching(adId);
            // The install check uses adId as the identifier passed to isAppInstalled.
            if (AdJumpUtils.isAppInstalled(ContextManager.getInstance().getContext(), adId)) {
                onInstalled();
            } else {
                onReset();
            }
        }
    };

    private DownloadNotifier.DownloadReceiverCallback statusListener = new DownloadNotifier.DownloadReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An install broadcast for this adId settles the pending install at once, so the
            // 15-minute timeout is cancelled.
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.removeMainCallback(timeoutTask);
            onInstalled();
        }
    };

    private int pauseReason = 2;
    private int subState = 1;
    // Retries the download up to four times, then gives up and resets
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // incrementAndGet makes runs 1 to 4 restart the download; the fifth run takes the
            // give-up branch.
            if (retryCount.incrementAndGet() <= 4) {
                startDownloadInBackground();
            } else {
                // The give-up text and toast go through the main thread because they touch views
                // and show a Toast.
                ThreadUtils.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallView installView : installViews) {
                            installView.setInstallText(StringDecoder2.instanceRegistry(new byte[]{}, 247));
                        }
                        showToast(downloadUrl);
                    }
                });
                // Status goes back to pending and the views and callback are dropped, so the next
                // click starts a fresh check.
                status = Downloads.Impl.STATUS_PENDING;
                cancelDownload();
                installViews.clear();
                DownloadNotifier.getInstance().removeCallback(adId);
            }
        }
    };

    /**
     * A null model leaves every field null and status pending; the packageName field takes the app
     * detail's title, and adId keys the cache file, notifier callbacks and install check.
     */
    public AppDownloadTask(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null) {
            packageName = appInfo.getTitle();
            appName = appInfo.getAppName();
            downloadUrl = appInfo.getSourceName();
            adId = appInfo.getAdId();

        }
        // Captured once and sent with every report from this task.
        deviceInfo = DeviceUtils.getDeviceInfo();
    }

    private void scheduleTimeout() {
        // 900000 ms is 15 minutes, the time a launched install is given before timeoutTask checks
        // the result itself.
        ThreadUtils.postMainDelayed(timeoutTask, 900000L);
    }

    /**
     * Install not found: stage goes back to 0, failure (0) is reported, and the views and notifier
     * callback are released, so later text updates reach no view until one is added again.
     */
    private void onReset() {
        installStage = 0;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallView installView : installViews) {
                    installView.setInstallText(StringDecoder.timer(new byte[]{}, 121));
                }
            }
        });
        AdReporter.reportInstallResult(adModel, 0);
        installViews.clear();
        DownloadNotifier.getInstance().removeCallback(adId);
    }


    /**
     * Install found: stage 2, success (1) reported, the cached file is deleted on the large pool,
     * and views and callback are dropped as in onReset.
     */
    private void onInstalled() {
        installStage = 2;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallView installView : installViews) {
                    installView.setInstallText(StringDecoder.timer(new byte[]{}, 33));
                }
            }
        });
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CacheUtils.deleteCachedFile(adId);
            }
        });
        AdReporter.reportInstallResult(adModel, 1);
        installViews.clear();
        DownloadNotifier.getInstance().removeCallback(adId);
    }

    private String appName;

    /**
     * A valid downloaded file with no install launched starts the installer; with an install
     * already launched (stage 1), the click settles it now, in the same way as timeoutTask.
     */
    public void onActionClick() {
        if (isInstalledAndSuccess(status) && installStage == 0) {
            installApk();
            return;
        }
        if (installStage == 1) {
            status = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.removeMainCallback(timeoutTask);
            DownloadNotifier.getInstance().stopWatching(adId);
            if (AdJumpUtils.isAppInstalled(ContextManager.getInstance().getContext(), adId)) {
                onInstalled();
            } else {
                onReset();
            }
        }
    }

    /**
     * Builds the request from the package name, adId raw and Base64-encoded, a fixed string pair
     * and the integer 3, then stores the id that start returns; any exception is dropped and
     * leaves downloadId as it was.
     */
    private void enqueueDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.timer(new byte[]{}, 154), packageName);
            values.put(StringDecoder2.instanceRegistry(new byte[]{}, 142), StringDecoder2.instanceRegistry(new byte[]{}, 27));
            values.put(StringDecoder2.instanceRegistry(new byte[]{}, 58), CacheUtils.encodeBase64(adId));
            values.put(StringDecoder.timer(new byte[]{}, 133), 3);
            values.put(StringDecoder2.instanceRegistry(new byte[]{}, 111), adId);
            long id = DownloadManager.getInstance().start(values);
            downloadId = id;
        } catch (Exception e) {
        }
    }

    /**
     * True for pending, paused or successful status, so only a running or failed job blocks a new
     * start.
     */
    public boolean canStart() {
        return status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Success maps by install stage (2→7, 1→6, 0→4), then error→5, paused→2, downloading and not
     * pending→3, and anything else→1; for example a finished file whose installer was launched
     * gives 6.
     */
    public int getState() {
        int finalState = 1;
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installStage == 2) {
                finalState = 7;
            } else if (installStage == 1) {
                finalState = 6;
            } else if (installStage == 0) {
                finalState = 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            finalState = 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            finalState = 2;
        } else if (status != Downloads.Impl.STATUS_PENDING && Downloads.Impl.isDownloading(status)) {
            finalState = 3;
        }
        return finalState;
    }

    /**
     * Called when the download reports an end status; the cached file is first checked against the
     * expected size from the app detail.
     */
    public void updateStatus(int status) {
        if (adModel != null) {
            AppInfo2 appInfo = adModel.getAppDetail();
            if (appInfo != null) {
                // A size mismatch counts as a data error: the file is removed and a retry is
                // scheduled instead of keeping the new status.
                if (!CacheUtils.isCacheValid(ContextManager.getInstance().getContext(), this.adId, appInfo.getFileSize())) {
                    cancelAndRetry(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                    return;
                }
            }
        }
        // The cache is trimmed only after a valid file is confirmed.
        CacheUtils.trimDownloadCache();
        this.status = status;
        if (DownloadConfig.getInstance().isAutoInstall()) {
            installApk();
        }
        // The job entry is cancelled by id even after success, which also resets retryCount and
        // clears the progress display.
        cancelDownload();
    }

    public boolean isIdle() {
        return status == Downloads.Impl.STATUS_PENDING;
    }

    /**
     * errorCode is passed with event type 0; later calls do nothing once the first has been sent.
     */
    public void reportStart(int errorCode) {
        if (startReported) {
            return;
        }
        startReported = true;
        AdReporter.reportDownloadEvent(adModel, 0, errorCode, deviceInfo);
    }

    public void startDownloadInBackground() {
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    /**
     * Reports the pauseReason and subState stored by the latest onButtonClick, or the defaults 2
     * and 1.
     */
    public void reportShow() {
        if (showReported) {
            return;
        }
        showReported = true;
        AdReporter.reportDownloadClick(adModel, pauseReason, subState, deviceInfo);
    }

    public void reportComplete() {
        if (completeReported) return;

        completeReported = true;
        AdReporter.reportDownloadEvent(adModel, 1, -1, deviceInfo);
    }

    /**
     * Skipped when a valid finished file exists; otherwise the resume call runs on the large pool
     * and the resume is reported on the calling thread.
     */
    public void resume2() {
        if (isInstalledAndSuccess(status)) {
            return;
        }
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReporter.reportResume(adModel, pauseReason, deviceInfo);
    }


    /**
     * Looks up an existing job for this package and adId before deciding between resuming it and
     * creating a new one.
     */
    public void checkAndResume() {
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = CacheUtils.findDownloadId(packageName, adId);
                // An existing job is resumed, and the views switch to the running text, which also
                // clears the click guards.
                if (downloadId != -1L) {
                    resume2();
                    updateStatusText(Downloads.Impl.STATUS_RUNNING);
                } else {
                    // With no job found, a new one is enqueued and a toast built from downloadUrl
                    // is shown on the main thread.
                    enqueueDownload();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast2(downloadUrl);
                        }
                    });
                }
            }
        });
    }


    /**
     * Stores the status without touching the click guards, sets a fixed text on every view and
     * reports the change.
     */
    public void setStatusAndRefresh(final int status) {
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallView installView : installViews) {
                    installView.setInstallText(StringDecoder.timer(new byte[]{}, 231));
                }
            }
        });
        AdReporter.reportStatusChange(adModel, deviceInfo);
    }

    /**
     * Like resume2, skipped when a valid finished file exists; the pause runs on the large pool.
     */
    public void pause2() {
        if (isInstalledAndSuccess(status)) {
            return;
        }
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * True only when the cached file passes the size check and the given status is success; a null
     * model or app detail gives false.
     */
    public boolean isInstalledAndSuccess(int status) {
        boolean isCacheValid = false;
        if (adModel != null) {
            if (adModel.getAppDetail() != null) {
                isCacheValid = CacheUtils.isCacheValid(ContextManager.getInstance().getContext(), adId, adModel.getAppDetail().getFileSize());
            }
        }
        return isCacheValid && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Dispatches on the current status: success installs, paused resumes, downloading pauses,
     * error only shows text, and anything else looks up or creates a job.
     */
    public void onButtonClick(int pauseReason, int subState) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installing.get()) {
                return;
            }
            // installApk runs synchronously here, so this guard only covers the time that call
            // takes.
            installing.set(true);
            installApk();
            installing.set(false);
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (resuming.get()) {
                return;
            }
            resuming.set(true);
            this.pauseReason = pauseReason;
            resume2();
        } else if (Downloads.Impl.isDownloading(status)) {
            // A pauseReason of 9 makes a click during a download do nothing.
            if (pauseReason == 9 || pausing.get()) {
                return;
            }
            pausing.set(true);
            pause2();
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallView installView : installViews) {
                        installView.setInstallText(StringDecoder.timer(new byte[]{}, 246));
                    }
                }
            });
        } else if (!checking.get()) {
            checking.set(true);
            this.pauseReason = pauseReason;
            checkAndResume();
            // subState is stored after checkAndResume has only been queued, so the background
            // lookup never reads it.
            this.subState = subState;
        }
    }

    /**
     * Removing a view that was never added, or a null view, changes nothing.
     */
    public void removeInstallView(InstallView installView) {
        if (installView == null) {
            return;
        }
        installViews.remove(installView);
    }

    /**
     * The central status callback: clears all three click guards so the next click is accepted,
     * then updates the text on the main thread.
     */
    public void updateStatusText(int status) {
        checking.set(false);
        resuming.set(false);
        pausing.set(false);
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The running check uses the value passed in, while the pause check reads the
                // field when the runnable runs, which may be a newer status.
                if (status == Downloads.Impl.STATUS_RUNNING) {
                    for (InstallView installView : installViews) {
                        installView.setInstallText(StringDecoder.timer(new byte[]{}, 111));
                    }
                } else if (Downloads.Impl.isStatusPause(AppDownloadTask.this.status)) {
                    for (InstallView installView : installViews) {
                        installView.setInstallText(StringDecoder.timer(new byte[]{}, 242));
                    }
                }
            }
        });
    }

    /**
     * Used below API 24; the file path is appended to a fixed prefix to form the data Uri.
     */
    private void startInstallIntentLegacy(Context context, String file) {
        Intent installIntent = new Intent(StringDecoder2.instanceRegistry(new byte[]{}, 5));
        installIntent.setDataAndType(Uri.parse(StringDecoder2.instanceRegistry(new byte[]{}, 164) + file), StringDecoder.timer(new byte[]{}, 253));
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * Sets success and stage 1 before launching, so getState reports 6 and clicks go to
     * onActionClick's pending branch.
     */
    public void installApk() {
        try {
            status = Downloads.Impl.STATUS_SUCCESS;
            String filePath = CacheUtils.getCacheFilePath(ContextManager.getInstance().getContext(), adId);

            ThreadUtils.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallView installView : installViews) {
                        installView.setInstallText(StringDecoder.timer(new byte[]{}, 112));
                    }
                }
            });
            AdReporter.reportInstallStart(adModel);
            installStage = 1;

            // From API 24 (N) the installer gets a FileProvider content Uri; older versions take
            // the path in a plain Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallIntent(ContextManager.getInstance().getContext(), filePath);
            } else {
                startInstallIntentLegacy(ContextManager.getInstance().getContext(), filePath);
            }

            // Registration comes after the launch; an exception in any earlier step is caught
            // below, so the receiver, callback and timeout are then not set up.
            DownloadNotifier.getInstance().registerReceiver();
            DownloadNotifier.getInstance().addCallback(adId, statusListener);
            scheduleTimeout();
        } catch (Exception e) {
        }
    }

    /**
     * Empty text or no context shows nothing; the text goes after a fixed prefix.
     */
    public void showToast2(String text) {
        Context context = ContextManager.getInstance().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Toast.makeText(context, StringDecoder.timer(new byte[]{}, 114) + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same guard as showToast2, but the text comes before a fixed suffix.
     */
    public void showToast(String text) {
        Context context = ContextManager.getInstance().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Toast.makeText(context, text + StringDecoder.timer(new byte[]{}, 12), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the retry budget, cancels the job by id on the large pool and clears the progress
     * display on the main thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils.executeOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ProgressHelper.getInstance().cancel();
            }
        });
    }

    /**
     * Called with byte counts; views whose text does not already match a fixed label get a
     * progress label.
     */
    public void updateProgress(final long soFar, final long total) {
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallView installView : installViews) {
                    CharSequence c = installView.getText();
                    if (!StringDecoder.timer(new byte[]{}, 174).equals(c.toString())) {
                        installView.setInstallText(StringDecoder.timer(new byte[]{}, 140));
                    }
                }

                // A total of zero or less skips the percentage, so there is no division by zero.
                if (total <= 0) {
                    return;
                }
                // Integer percent rounded down: 25 of 200 bytes gives 2500 / 200 = 12.
                long progress = soFar * 100L / total;
                ProgressHelper.getInstance().update(progress, appName);
            }
        });
    }

    /**
     * The job is cancelled and the cached file deleted on the calling thread, unlike
     * cancelDownload's background cancel.
     */
    public void cancelAndRetry(final int status) {
        this.status = status;
        ThreadUtils.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallView installView : installViews) {
                    installView.setInstallText(StringDecoder.timer(new byte[]{}, 105));
                }
                ProgressHelper.getInstance().cancel();
            }
        });

        DownloadManager.getInstance().cancel(downloadId);
        CacheUtils.deleteCachedFile(adId);

        // retryTask runs on a worker after 15000 ms, so each attempt starts at least 15 seconds
        // after the previous failure.
        ThreadUtils.postWorkerDelayed(retryTask, 15 * 1000);
    }

    /**
     * The FileProvider authority is the host app's package name plus a fixed suffix.
     */
    public void startInstallIntent(Context context, String fileName) {
        Uri uri = FileProviderUtil.getFileUri(context, context.getPackageName() + StringDecoder.timer(new byte[]{}, 122), new File(fileName));
        Intent intent = new Intent(StringDecoder.timer(new byte[]{}, 254));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission lets the installer open the content Uri, which it could not otherwise
        // read.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecoder2.instanceRegistry(new byte[]{}, 228));
        context.startActivity(intent);
    }

    public void release() {
    }

    public void addInstallView(InstallView installView) {
        if (installView == null) {
            return;
        }
        // Duplicates and null are ignored, so each view appears once and gets each text update
        // once.
        if (installViews.contains(installView)) {
            return;
        }
        installViews.add(installView);
    }
}
