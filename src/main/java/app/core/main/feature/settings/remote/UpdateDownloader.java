/*
 * Copies one HTTP response body into the file at savePath inside a ThreadHelper.runAsync task, and
 * sends percents and the end through ThreadHelper.post. downloading turns true before start
 * returns and false at the end or on failure. fileReady is never set here: the caller sets it in
 * onDone. A failed download calls neither Listener method.
 */
package app.core.main.feature.settings.remote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;

/**
 * Downloads the update's package into its file in the background, telling the progress on the main thread.
 */
public class UpdateDownloader {
    public interface Listener {
        void onProgress(int percent);

        void onDone(File file);
    }

    private final String url;
    private final String savePath;
    /**
     * Volatile because it is written inside the task on failure and read by click handlers on
     * other threads.
     */
    private volatile boolean downloading;
    private boolean fileReady;

    public UpdateDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public void setFileReady(boolean fileReady) {
        this.fileReady = fileReady;
    }

    public void start(final Listener listener) {
        downloading = true;
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                final File file = new File(savePath);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Gives -1 when the server sends no length; then no progress is posted, only
                    // the final onDone.
                    long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Long arithmetic keeps done * 100 from overflowing. For example,
                                // 4096 bytes done of 16384 gives 409600 / 16384 = 25.
                                final int percent = (int) (done * 100 / total);
                                // One post for each buffer read, so every 8192-byte chunk queues
                                // its own progress callback.
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared inside the posted runnable, so isDownloading stays true
                            // until onDone is about to run.
                            downloading = false;
                            listener.onDone(file);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logWarn("UpdateDownloader", "Download failed: " + e);
                    // Only the flag is reset. The bar keeps its last value, and the next
                    // downloadOrInstall click starts a new download.
                    downloading = false;
                }
            }
        });
    }
}
