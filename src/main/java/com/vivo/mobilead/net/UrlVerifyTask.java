/*
 * Checks that a URL's content is available, reports through an optional TaskCallback, and returns
 * 0 on success or 1 on failure. A disk-cache hit succeeds at once. Otherwise an HTTP request is
 * made through HttpRequestTask.requestWithRetry with 3, and an AdException becomes a failure
 * carrying its code and message.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.Logger;

import java.util.concurrent.Callable;

import stringcodec.runtime.core.internal.decoder.StringDecoder;
import stringcodec.runtime.core.internal.decoder.StringDecoder2;

public class UrlVerifyTask implements Callable<Integer> {

    private String url;
    private TaskCallback callback;

    public UrlVerifyTask(String TAG, String url, TaskCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        if (url == null) {
            if (callback != null) {
                // A null URL fails with fixed code 402122 before the cache or network is touched.
                callback.onFailure(new AdError(402122, StringDecoder2.decode(new byte[]{}, 30), null, null));
            }
            return 1;
        }
        boolean isCache = DiskCacheManager.getInstance().hasMain(url);
        Logger.info(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 152) + isCache);
        // A cache hit skips the network entirely.
        if (isCache) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            HttpRequest request = new HttpRequest(url, null);
            HttpRequestTask task = new HttpRequestTask(request);
            try {
                // Only AdException is caught; other exceptions escape call() without a callback.
                task.requestWithRetry(3);
            } catch (AdException e) {
                if (callback != null) {
                    callback.onFailure(new AdError(e.getCode(), e.getMessage(), null, null));
                }
                return 1;
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }
        return 0;
    }
}
