package com.vivo.ic.dm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/** The download library's manager, set up once by the ad SDK's start: its downloads, by id, to query, pause and cancel. */
public class DownloadManager {
    /** The status of a download paused by its owner. */
    public static final int STATUS_PAUSED_BY_APP = 193;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> downloads = new ConcurrentSkipListMap<>();
    private volatile Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    /** The downloads with one of the ids, addresses and statuses given (each null for any), oldest first. */
    public List<DownloadInfo> queryDownloads(long[] ids, String[] uris, int[] statuses) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            if ((ids == null || LongStream.of(ids).anyMatch(id -> id == info.getId()))
                    && (uris == null || Arrays.asList(uris).contains(info.getUri()))
                    && (statuses == null || IntStream.of(statuses).anyMatch(status -> status == info.getStatus()))) {
                result.add(info);
            }
        }
        return result;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null) {
            info.status = STATUS_PAUSED_BY_APP;
            info.lastMod = System.currentTimeMillis();
        }
    }

    public void cancel(long id) {
        downloads.remove(id);
    }
}
