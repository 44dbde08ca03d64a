/*
 * Media cache keyed by URL, with one file per URL named from its hashCode. load downloads into
 * that file on the large thread pool, records a CacheEntry in the CacheDatabase store, trims the
 * folder and then reports the file, or null. getUrl gives a file URI in place of the remote
 * address when the file is present. Trimming deletes the oldest-modified files while the total
 * exceeds maxSize, and deletes any file older than maxAge whatever the total.
 */
package com.vivo.mobilead.diskcache;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.m.storage.CacheDatabase;
import com.vivo.mobilead.m.storage.CacheStore;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The media cache: fetches a medium into its folder, one file per address, keeps its entry in the
 * cache store and drops the oldest files past the size or age limit.
 */
public class DiskCache {
    private static final String TAG = "DiskCache";

    private final File cacheDir;
    private final long maxSize;
    private final long maxAge;
    private final CacheStore store;

    private DiskCache(Builder builder) {
        cacheDir = builder.cacheDir;
        maxSize = builder.maxSize;
        maxAge = builder.maxAge;
        store = new CacheDatabase(builder.context);
        // Creates the folder and any missing parents; an existing folder is left as it is.
        cacheDir.mkdirs();
    }

    private File fileOf(String url) {
        // The name is the unsigned hex of the URL's hashCode; for example, a hash of -1 gives
        // ffffffff. URLs with equal hashCode map to the same file.
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    public CacheEntry getEntry(String url) {
        return store.findEntry(url);
    }

    public void remove(String url) {
        fileOf(url).delete();
    }

    /** The cached file's address when allowed and present, else the address itself. */
    public String getUrl(String url, boolean allowCached) {
        File file = fileOf(url);
        return allowCached && file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes the folder's files only; store entries are untouched.
                file.delete();
            }
        }
    }

    /** Fetches the medium in the background, stores it and tells the callback its file. */
    public void load(final String url, final CacheCallback callback) {
        // The callback also runs on this pool thread, not on the caller's.
        ThreadUtils.executeOnLargePool(() -> {
            File file = fileOf(url);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Both streams are closed before disconnect; if the copy fails midway, the catch
                // below deletes the partial file.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                long now = System.currentTimeMillis();
                // Recorded only after a full copy; the stored time and last access time start
                // equal.
                store.putEntry(url, new CacheEntry(url, now, file.getAbsolutePath(), now));
            } catch (Exception e) {
                Logger.error(TAG, "load " + url, e);
                // After this delete file.exists() is false, so the callback gets null for a failed
                // load.
                file.delete();
            }
            // Runs after every load, success or not. The new file is newest and sorted last, so it
            // is itself deleted if the total is still above maxSize when the loop reaches it, and
            // the callback then gets null.
            trim();
            callback.onResult(url, file.exists() ? file : null);
        });
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Oldest modification first, so size pressure removes the least recently written files
        // first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // For example, with maxSize 100 and files of 60, 50 and 40 bytes, oldest first, the
            // total of 150 deletes the 60 and leaves 90. That is within the limit, so the 50 and
            // 40 stay unless they are older than maxAge.
            if (total > maxSize || now - file.lastModified() > maxAge) {
                total -= file.length();
                file.delete();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        /**
         * 512 MiB by default, and seven days in milliseconds for maxAge below.
         */
        private long maxSize = 512L * 1024 * 1024;
        private long maxAge = 7L * 24 * 60 * 60 * 1000;

        public Builder(Context context) {
            // The application context is kept, so neither the builder nor the store holds on to an
            // activity.
            this.context = context.getApplicationContext();
            cacheDir = new File(this.context.getCacheDir(), "media");
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * Takes an int, so a limit set here cannot exceed about 2 GiB, though the field is a long.
         */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(this);
        }
    }
}
