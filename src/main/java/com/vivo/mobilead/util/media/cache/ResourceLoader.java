/*
 * Loads a resource for a URL from the disk cache when it can, and otherwise runs a download task
 * with a bounded wait. load hands the work to a LoadTask on the large thread pool. The task picks
 * a file, bytes or bitmap lookup from the URL suffix and the API level. Misses are tracked in the
 * static tasks map keyed by URL, so a second request with a listener for a URL already in flight
 * goes to the handler thread instead of starting another download. The singleton owns a dedicated
 * HandlerThread whose Handler receives the NotifyCached and NotifyDone posts.
 */
package com.vivo.mobilead.util.media.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.media.cache.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.protect.text.codec.core.StringDecoder;
import app.protect.text.codec.core.StringDecoder2;

// 资源加载：先读本地缓存，未命中时提交加载任务并回调结果
public class ResourceLoader {
    /**
     * Static and concurrent because LoadTask instances on pool threads read and insert entries.
     * Keys are the raw URL strings.
     */
    private static ConcurrentHashMap<String, ResourceLoadTask> tasks = new ConcurrentHashMap<>();
    private final HandlerThread handlerThread;
    private final Handler handler;
    private static volatile ResourceLoader instance;

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    /**
     * getLooper returns null for a thread that is not alive, so start must come before the Handler
     * is built.
     */
    private ResourceLoader() {
        this.handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 158));
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public static ResourceLoader getInstance() {
        if (instance == null) {
            synchronized(ResourceLoader.class) {
                if (instance == null) {
                    instance = new ResourceLoader();
                }
            }
        }

        return instance;
    }

    public static Handler getHandler(ResourceLoader loader) {
        return loader.handler;
    }

    public void load(final String url) {
        this.load(url, (LoadCallback) null);
    }

    public void load(final String url, final LoadCallback callback) {
        // An empty or null URL never reaches the pool. The listener, if there is one, gets error
        // code 40219 on TaskExecutor.
        if (TextUtils.isEmpty(url)) {
            TaskExecutor.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        VivoAdError error = new VivoAdError(StringDecoder.decode(new byte[]{}, 96), 40219);
                        callback.onError(error);
                    }

                }
            });
        } else {
            ThreadUtils.executeOnLargePool(new ResourceLoader.LoadTask(this, url, callback));
        }
    }

    public class LoadTask extends SafeRunnable {
        public final String url;
        public final LoadCallback listener;
        public final ResourceLoader loader;

        public LoadTask(ResourceLoader loader, String url, LoadCallback listener) {
            this.loader = loader;
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void safelyRun() {
            byte[] bytes = null;
            Bitmap bitmap = null;
            File file = null;
            // Suffixed URLs are read from the cache as a File on API 28 and up, and as raw bytes
            // below that. All other URLs are looked up as a Bitmap.
            boolean endsWithSuffix = this.url.endsWith(StringDecoder2.decode(new byte[]{}, 80));
            if (endsWithSuffix) {
                if (Build.VERSION.SDK_INT >= 28) {
                    file = DiskCacheManager.getInstance().getFile(this.url);
                } else {
                    bytes = DiskCacheManager.getInstance().readBytes(this.url);
                }
            } else {
                bitmap = DiskCacheManager.getInstance().getBitmap(this.url);
            }

            // All three values still null means a cache miss. Any hit is handed to Deliver on
            // TaskExecutor.
            if (bitmap == null && bytes == null && file == null) {
                ResourceLoadTask existing = (ResourceLoadTask) ResourceLoader.getTasks().get(this.url);
                // When there is a listener and a task is already registered for this URL, the
                // handler thread is notified instead of downloading again. A null listener falls
                // through and starts a new task, which replaces the map entry.
                if (existing != null && this.listener != null) {
                    ResourceLoader.getHandler(this.loader).post(new NotifyCached(this));
                } else {
                    ResourceLoadTask task = (new ResourceLoadTask.Builder(this.url)).setListener(this.listener).build();
                    ResourceLoader.getTasks().put(this.url, task);
                    Future future = ThreadUtils.LargePoolHolder.getExecutor().submit(task);

                    try {
                        // Blocks this pool thread for at most 10 seconds. A second suffix check
                        // then chooses between the bitmap callback and the bytes-and-file
                        // callback.
                        AdResponse response = (AdResponse) future.get(10000L, TimeUnit.MILLISECONDS);
                        if (response.error == null) {
                            if (!this.url.endsWith(StringDecoder.decode(new byte[]{}, 210))) {
                                task.onBitmapLoaded(response.bitmap);
                            } else {
                                task.onFileLoaded(response.bytes, response.file);
                            }
                        } else {
                            task.onError(response.error);
                        }
                    } catch (Exception e) {
                        // Timeout, interruption, a failed task or a null response all end here
                        // with error code 402110.
                        if (task != null) {
                            task.onError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 118), 402110));
                        }
                    } finally {
                        // Posted whether the wait succeeded or failed, after the task's own
                        // callback has run.
                        ResourceLoader.getHandler(this.loader).post(new NotifyDone(this));
                    }
                }
            } else {
                TaskExecutor.getInstance().execute(new Deliver(this, bytes, file, bitmap));
            }

        }
    }
}
