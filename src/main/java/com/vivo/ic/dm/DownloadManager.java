/*
 * Keeps every started download in an id-ordered map and fetches each on a two-thread pool. The
 * manager needs init before start will accept work. pause and cancel only change the status; the
 * fetching thread checks it before each chunk and stops. resume requeues the same record, and
 * fetch continues from the file's current length with a Range request. Every status change and
 * written chunk is pushed to all listeners on the thread that made it.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/**
 * The download library's manager, set up once by the ad SDK's start: downloads a file (by HTTP, into
 * the app's cache under its name hint) on its own thread, resumes where it stopped, and tells its
 * listeners the progress and each change of state.
 */
public class DownloadManager {

    /** Hears a download's progress and its changes of state. */
    public interface DownloadListener {
        void onProgress(DownloadInfo info);

        void onStatusChanged(DownloadInfo info);
    }

    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private volatile Context context;
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * Ordered by id, and ids only grow, so iteration and query results run oldest first.
     */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentSkipListMap<>();
    /**
     * Which pool thread is fetching each id; a worker stops once it is no longer the one recorded
     * here.
     */
    private final Map<Long, Thread> runners = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * At most two downloads fetch at once; later ones wait in the pool's queue while marked
     * pending.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in.
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /** Starts a download of the values' uri; its id, or -1 when there is no address or the library is not set up. */
    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (context == null || TextUtils.isEmpty(uri)) {
            return -1;
        }
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        // Without a hint the file is named by the uri's hash code, so the same address always maps
        // to the same cache file.
        String name = TextUtils.isEmpty(hint) ? String.valueOf(uri.hashCode()) : hint;
        long id = nextId.getAndIncrement();
        DownloadInfo info = new DownloadInfo(id, uri, values.getAsString(Downloads.Impl.COLUMN_TITLE), hint,
                new File(context.getCacheDir(), name).getPath());
        // A leftover file under that name is deleted so a new download starts from zero; fetch
        // would otherwise take its length as the resume point.
        new File(info.getFileName()).delete();
        downloads.put(id, info);
        run(info);
        return id;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // Only a running download can pause; setting the status is enough, since the worker checks
        // it before writing each chunk.
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && Downloads.Impl.isStatusPause(info.status)) {
            run(info);
        }
    }

    public void cancel(long id) {
        // Removed from the map first, so queries stop returning it; a finished download keeps its
        // file and gets no status change.
        DownloadInfo info = downloads.remove(id);
        if (info != null && !Downloads.Impl.isStatusSuccess(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_CANCELED);
            new File(info.getFileName()).delete();
        }
    }

    /** The downloads with one of the ids, addresses and statuses given (each null for any), oldest first. */
    public List<DownloadInfo> queryDownloads(long[] ids, String[] uris, int[] statuses) {
        // Every non-null filter must match; for example ids {3} with statuses {192} returns
        // download 3 only while it runs. An empty array matches nothing.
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

    private void run(final DownloadInfo info) {
        // Marked pending at once, before a pool thread is free, so callers see the queued state.
        setStatus(info, Downloads.Impl.STATUS_PENDING);
        executor.execute(() -> {
            // A resumed download replaces an older worker's entry here, which makes that worker
            // stop; remove with the thread as value leaves a newer worker's entry in place.
            runners.put(info.getId(), Thread.currentThread());
            fetch(info);
            runners.remove(info.getId(), Thread.currentThread());
        });
    }

    private void fetch(DownloadInfo info) {
        File file = new File(info.getFileName());
        // Bytes already on disk are the resume point; File.length gives 0 for a missing file.
        long done = file.length();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                // For example 4096 bytes on disk sends "bytes=4096-".
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A code of 400 or more becomes the status as is (404 stays 404); any other code,
                // such as a redirect, becomes 495.
                setStatus(info, code >= 400 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            // 206 means the range was honoured, so bytes are appended; 200 means a full body, so
            // the count resets and the file is overwritten.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            info.currentBytes = append ? done : 0;
            long length = connection.getContentLengthLong();
            // Resuming at 4096 with a 6000-byte body gives a total of 10096.
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            setStatus(info, Downloads.Impl.STATUS_RUNNING);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Leaves without setting a status, so the one set by pause or cancel stands.
                    if (info.status != Downloads.Impl.STATUS_RUNNING
                            || runners.get(info.getId()) != Thread.currentThread()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.currentBytes += read;
                    info.lastMod = System.currentTimeMillis();
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(info);
                    }
                }
            }
            setStatus(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            VLog.d(TAG, "download " + info.getId() + " failed: " + e);
            // A failure after a pause or cancel keeps that status; only a pending or running
            // download becomes 495.
            if (info.status == Downloads.Impl.STATUS_RUNNING || info.status == Downloads.Impl.STATUS_PENDING) {
                setStatus(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void setStatus(DownloadInfo info, int status) {
        // Listeners are called on the caller's thread, which is a pool thread when fetch calls
        // this.
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        for (DownloadListener listener : listeners) {
            listener.onStatusChanged(info);
        }
    }
}
