/*
 * Loads one resource by URL. call() downloads it into the disk cache when absent and then reads it
 * back as a bitmap, or, for URLs with the decoded suffix, as a File on API 28+ or a byte array
 * below that. Errors are returned inside the AdResponse rather than thrown, and call() notifies no
 * one. The caller routes the result to onBitmapLoaded, onFileLoaded or onError, which post each
 * callback to TaskExecutor and then clear the list, so each registration hears one outcome.
 * Builder supplies the URL and an optional first callback.
 */
package com.vivo.mobilead.util.media.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.media.cache.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class ResourceLoadTask implements Callable<AdResponse> {

    /**
     * A null callback from the builder is not added, and Vector synchronizes each add and clear on
     * its own.
     */
    public ResourceLoadTask(Builder request) {
        this.request = request;
        listeners = new Vector<>();
        if (request.listener != null) {
            listeners.add(request.listener);
        }
    }

    public void addListener(LoadCallback listener) {
        listeners.add(listener);
    }

    /**
     * Each callback runs as its own executor task; every runnable captures its callback, so
     * clearing the list right after posting does not cancel any of them.
     */
    public void onBitmapLoaded(final Bitmap bitmap) {
        try {
            for (final LoadCallback listener : listeners) {
                if (listener == null) {
                    continue;
                }
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onBitmapLoaded(request.url, bitmap);
                    }
                });
            }
            listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.log(StringDecoder.decode(new byte[]{}, 155), msg);
        }
    }

    public Builder request;
    public List<LoadCallback> listeners;

    @Override
    public AdResponse call() {
        String url = request.url;
        // A null or empty URL counts as non-raw and takes the bitmap path.
        boolean loadAsRaw = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 233));
        // A URL already in the disk cache skips the network.
        boolean hasCached = DiskCacheManager.getInstance().hasMain(request.url);
        AdResponse response = new AdResponse();
        if (!hasCached) {
            HttpRequest httpRequest = new HttpRequest(request.url, null);
            HttpRequestTask task = new HttpRequestTask(httpRequest);
            try {
                Object result = task.requestWithRetry(1);
                // A successful result, or one of another type, falls through to reading the cache.
                if (result instanceof HttpRequest.Result) {
                    if (!((HttpRequest.Result) result).success) {
                        response.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 222), 40214);
                        return response;
                    }
                }
            } catch (AdException e) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 229) + e.getMessage());
                // Both the failed-result path and the exception path return error code 40214 with
                // no payload.
                response.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 247), 40214);
                return response;
            }
        }
        // Exactly one of bitmap, file or bytes is assigned per successful response.
        if (!loadAsRaw) {
            response.bitmap = DiskCacheManager.getInstance().getBitmap(request.url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                response.file = DiskCacheManager.getInstance().getFile(url);
            } else {
                response.bytes = DiskCacheManager.getInstance().readBytes(request.url);
            }
        }
        return response;
    }

    public void onFileLoaded(final byte[] bytes, final File file) {
        try {
            for (final LoadCallback listener : listeners) {
                if (listener == null) {
                    continue;
                }
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFileLoaded(request.url, bytes, file);
                    }
                });
            }
            listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.log(StringDecoder.decode(new byte[]{}, 170), msg);
        }
    }

    /**
     * Unlike the loaded methods, posting here is not wrapped in a catch, so an exception escapes
     * before the list is cleared.
     */
    public void onError(final VivoAdError error) {
        for (final LoadCallback listener : listeners) {
            if (listener == null) {
                continue;
            }
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    listener.onError(error);
                }
            });
        }
        listeners.clear();
    }



    private void post(SafeRunnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }


    /**
     * build() passes this builder itself to the task, which reads url and listener directly, so
     * setter calls made after build() change what the task uses.
     */
    public static class Builder {
        @NonNull
        private String url;
        private LoadCallback listener;

        public Builder(String url) {
            setUrl(url);
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setListener(LoadCallback listener) {
            this.listener = listener;
            return this;
        }

        public ResourceLoadTask build() {
            return new ResourceLoadTask(this);
        }
    }
}
