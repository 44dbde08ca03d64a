package com.vivo.mobilead.cache;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download task of each app ad, by its app's download address, and the download library's
 * events handed on to it: progress, the start, the end (then the install), a pause and a failure.
 */
public class DownloadTaskRegistry implements DownloadManager.DownloadListener {

    private static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();

    private final Map<String, AppDownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadTaskRegistry() {
        DownloadManager.getInstance().addListener(this);
    }

    public static DownloadTaskRegistry getInstance() {
        return INSTANCE;
    }

    /** The app ad's task, made on its first click, kept under the address it downloads (the app detail's title). */
    public AppDownloadTask getTask(AdModel adModel) {
        AppInfo2 appInfo = adModel.getAppDetail();
        String url = appInfo == null ? null : appInfo.getTitle();
        if (url == null) {
            return new AppDownloadTask(adModel);
        }
        AppDownloadTask task = tasks.get(url);
        if (task == null) {
            task = new AppDownloadTask(adModel);
            tasks.put(url, task);
        }
        return task;
    }

    @Override
    public void onProgress(DownloadInfo info) {
        AppDownloadTask task = tasks.get(info.getUri());
        if (task != null) {
            task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
        }
    }

    @Override
    public void onStatusChanged(DownloadInfo info) {
        AppDownloadTask task = tasks.get(info.getUri());
        if (task == null) {
            return;
        }
        int status = info.getStatus();
        if (Downloads.Impl.isStatusSuccess(status)) {
            task.reportComplete();
            task.updateStatus(status);
        } else if (status == Downloads.Impl.STATUS_RUNNING) {
            task.reportStart(-1);
            task.updateStatusText(status);
        } else if (Downloads.Impl.isStatusPause(status)) {
            task.updateStatusText(status);
        } else if (Downloads.Impl.isStatusError(status) && status != Downloads.Impl.STATUS_CANCELED) {
            task.reportStart(status);
            task.cancelAndRetry(status);
        }
    }
}
