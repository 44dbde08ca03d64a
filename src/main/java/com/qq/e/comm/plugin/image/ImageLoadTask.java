/*
 * Loads an image for one URL into an ImageView and reports the outcome to a listener when the task
 * is run. A lookup goes to the in-memory cache first, then to a file in the SDK cache directory
 * named from the URL, and last to a network download into that file. The file is decoded as a
 * Movie if possible, otherwise as a Bitmap sized for the view. A static map of per-URL lock
 * objects makes tasks for the same URL wait on an in-flight download, and every result or error is
 * posted through TaskExecutor.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.qq.e.comm.plugin.PluginReporter.EventReporter;
import com.qq.e.comm.plugin.PluginReporter.ReportParams;
import com.qq.e.comm.plugin.net.NetworkException;
import com.qq.e.comm.plugin.net.RequestConfig;
import com.qq.e.comm.plugin.net.download.FileDownloader;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.TaskExecutor;
import com.qq.e.comm.plugin.widget.MovieImageView;
import com.qq.e.comm.util.FileUtil;
import com.yh.mtrzz.vivo.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoadTask implements Runnable {
    private final File cacheFile;
    private final ImageLoadListener listener;
    private final boolean skipCache;
    private final String url;
    /**
     * Holds a URL's lock object only while a download for it is in progress; run removes the entry
     * in its finally block.
     */
    private static final ConcurrentHashMap<String, Object> sLoadingLocks = new ConcurrentHashMap();
    private static final RequestConfig sRequestConfig = (new RequestConfig.Builder()).setUseCaches(false).setConnectTimeout(10000).setReadTimeout(10000).build();
    /**
     * Holds up to five entries, since LruCache counts entries by default; soft references let the
     * garbage collector reclaim bitmaps, so a hit can still come back empty.
     */
    private static final LruCache<String, SoftReference<Bitmap>> sMemoryCache = new LruCache(5);
    /**
     * A weak reference keeps the task from holding the view alive; if it has been collected at
     * delivery time, applyDrawable does nothing.
     */
    private final WeakReference<ImageView> viewRef;

    /**
     * The placeholder is applied right away in the constructor, before any loading, and the cache
     * file path depends only on the URL.
     */
    public ImageLoadTask(String url, ImageView imageView, ImageLoadListener listener, boolean skipCache, Bitmap placeholder) {
        this.url = url;
        this.applyBitmap(imageView, placeholder);
        this.viewRef = new WeakReference(imageView);
        this.listener = listener;
        this.cacheFile = new File(FileCacheUtil.getSdkCacheDir(), FileUtil.getFileName(url));
        this.skipCache = skipCache;
    }

    private void applyBitmap(ImageView imageView, Bitmap placeholder) {
        if(imageView != null) {
            Object obj = imageView.getTag(R.string.whj);
            // The view's tag records the URL it is bound to, so the placeholder only replaces what
            // is shown when the view switches to a different URL; applyDrawable uses the same tag
            // to drop stale results.
            if(obj == null || !obj.equals(this.url)) {
                imageView.setImageBitmap(placeholder);
                imageView.setTag(R.string.whj, this.url);
            }
        }

    }

    private void applyDrawable(ImageView imageView, ImageHolder holder) {
        if(imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Movies skip the tag check that bitmaps get below.
            if(holder.isMovie() && imageView instanceof MovieImageView) {
                ((MovieImageView)imageView).setMovie(holder.getMovie());
            } else if(holder.getBitmap() != null) {
                Object obj = imageView.getTag(R.string.whj);
                // A bitmap is shown only if the view is still bound to this URL, so a view reused
                // for another URL keeps its newer image.
                if(obj != null && obj.equals(this.url)) {
                    imageView.setImageBitmap(holder.getBitmap());
                }
            }
        }

    }

    // Waits up to 5 seconds while another task is downloading the same URL.
    private void awaitLoadingLock() {
        final ConcurrentHashMap pool = sLoadingLocks;
        Object lock = pool.get(this.url);
        if(lock != null) {
            synchronized(lock) {
                // Rechecked under the lock because the download may have finished and called
                // notifyAll between the lookup and entering the block; without this the task would
                // wait the full 5 seconds. An interrupt just ends the wait.
                if(pool.get(this.url) != null) {
                    try {
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

    }

    private String buildCacheKey() {
        BitmapUtils.ImageSize size = BitmapUtils.computeTargetSize(this.viewRef.get(), 0, 0);
        // The size is part of the key, so the same URL in views of different sizes is cached
        // separately: URL u at 200 by 100 gives "u_200_100".
        return this.url + "_" + size.getWidth() + "_" + size.getHeight();
    }

    private Bitmap getMemoryCachedBitmap() {
        String key = this.buildCacheKey();
        SoftReference ref = (SoftReference)sMemoryCache.get(key);
        Bitmap cached = ref != null?(Bitmap)ref.get():null;
        // Cleared or recycled entries are evicted so later lookups do not hit them again.
        if(cached != null && !cached.isRecycled()) {
            return cached;
        } else {
            sMemoryCache.remove(key);
            return null;
        }
    }

    private void deliverResult(final ImageHolder holder, final boolean fromCache) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                ImageView imageView = (ImageView)ImageLoadTask.this.viewRef.get();
                ImageLoadTask.this.applyDrawable(imageView, holder);
                if(ImageLoadTask.this.listener != null) {
                    ImageRequest request = (new ImageRequest.ImageRequestBuilder()).setMovie(holder.getMovie()).setBitmap(holder.getBitmap()).setFromCache(fromCache).setFile(ImageLoadTask.this.cacheFile).build();
                    ImageLoadTask.this.listener.onLoadComplete(ImageLoadTask.this.url, imageView, request);
                }

            }
        });
    }

    /**
     * The flag both marks the result as from cache and allows deleting an undecodable file. The
     * method returns false only in that deleting case, which tells run to download again; every
     * other path has already delivered or reported.
     */
    private boolean tryLoadCached(boolean autoDelete) {
        // With skipCache set nothing is decoded: an empty holder is delivered.
        if(this.skipCache) {
            this.deliverResult(new ImageHolder(), autoDelete);
        } else {
            try
            {
                ImageHolder holder = this.decodeDrawable();
                if(holder != null) {
                    this.deliverResult(holder, autoDelete);
                } else {
                    if(autoDelete) {
                        this.cacheFile.delete();
                        return false;
                    }
                    // After a fresh download (flag false) a decode failure is reported as error
                    // 102 instead of deleting the file.
                    this.notifyError(102, new Exception("DecodeFailed"));
                }
            } catch(OutOfMemoryError e) {
                // Out of memory during decoding is reported as 101; any other exception as 102.
                this.notifyError(101, new Exception(e));
            } catch(Exception e) {
                this.notifyError(102, new Exception("DecodeFailed"));
            }
        }
        return true;
    }

    private void downloadFile() throws NetworkException {
        FileDownloader fileHttpDownload = new FileDownloader(this.url, this.cacheFile, 1, sRequestConfig);
        EventReporter.report(1402201, null);
        if(!fileHttpDownload.download()) {
            ReportParams reportParams = new ReportParams();
            reportParams.put("", this.url);
            EventReporter.reportWithParams(1402202, null, fileHttpDownload.getErrorCode(), reportParams);
            throw new NetworkException(fileHttpDownload.getErrorCode(), fileHttpDownload.getErrorMessage());
        }
    }

    /**
     * Only bitmaps are put in the memory cache; a movie is decoded again from the file each time.
     * Returns null when neither decode succeeds.
     */
    private ImageHolder decodeDrawable() throws OutOfMemoryError {
        Movie movie = BitmapUtils.decodeMovie(this.cacheFile);
        if(movie != null) {
            return new ImageHolder(movie);
        } else {
            Bitmap bitmap = BitmapUtils.decodeFile(this.cacheFile, this.viewRef.get());
            if(bitmap != null) {
                sMemoryCache.put(this.buildCacheKey(), new SoftReference(bitmap));
                return new ImageHolder(bitmap);
            } else {
                return null;
            }
        }
    }

    private void notifyError(final int errCode, final Exception e) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                if(ImageLoadTask.this.listener != null) {
                    ImageLoadTask.this.listener.onLoadFailed(ImageLoadTask.this.url, errCode, e);
                }

            }
        });
    }

    public void run() {
        // Waiting first lets a download already running for this URL finish, so the file below is
        // likely present.
        this.awaitLoadingLock();
        if(!this.skipCache) {
            Bitmap bitmap = this.getMemoryCachedBitmap();
            if(bitmap != null) {
                this.deliverResult(new ImageHolder(bitmap), true);
                return;
            }
        }

        // Downloads when there is no file, or when the file existed but failed to decode and was
        // deleted.
        if(!this.cacheFile.exists() || !this.tryLoadCached(true)) {
            ConcurrentHashMap pool = sLoadingLocks;
            Object created = new Object();
            // putIfAbsent makes tasks racing on the same URL share one lock object, so their
            // downloads run one at a time.
            Object lock = pool.putIfAbsent(this.url, created);
            if (lock == null) {
                lock = created;
            }
            synchronized(lock) {
                try
                {
                    this.downloadFile();
                    this.tryLoadCached(false);
                } catch(NetworkException e) {
                    this.notifyError(e.getErrorCode(), e);
                } finally {
                    // The entry is removed before notifyAll so woken and later tasks find no
                    // in-flight download and stop waiting.
                    sLoadingLocks.remove(this.url);
                    lock.notifyAll();
                }
            }
        }
    }
}
