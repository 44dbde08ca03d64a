/*
 * Works out the size of an HTTP response body and passes the response stream on to the disk cache.
 * The constructor keeps the request URL, which later serves as the cache key. parseResponse takes
 * a first size from the bytes the stream has buffered, then replaces it with the value of a
 * response header when that header is present and non-empty. Calls are serialized across all
 * instances through one static lock.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCacheManager;

import java.io.IOException;
import java.util.Map;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class ContentLengthRequest extends ApiRequest<ContentLengthRequest.ContentLength> {

    /**
     * Kept separately from the superclass because parseResponse uses it as the key when storing
     * the stream in the disk cache.
     */
    private String url2;

    private static byte[] lock = new byte[0];

    public ContentLengthRequest(String contentLengthUrl, RequestConfig requestConfig) {
        super(1, contentLengthUrl, requestConfig);
        url2 = contentLengthUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public ContentLength parseResponse(HttpResponse response) {
        // The lock is static, so parsing, including the cache write, runs for only one response at
        // a time across every instance.
        synchronized (lock) {
            ContentLength contentLength = new ContentLength();
            if (response != null && response.inputStream != null) {
                try {
                    // available() gives only the bytes readable without blocking, not the full
                    // body; the header check below overrides it when it can.
                    contentLength.length = response.inputStream.available();
                } catch (IOException e) {
                }
            }
            // A header value that does not parse as a long throws here, is caught, and leaves the
            // buffered count as the result.
            try {
                // The header's value, when given, is the whole length; the buffered count stands in without it
                if (response != null && response.headers != null && response.headers.containsKey(StringDecoder.decode(new byte[]{}, 209))) {
                    String contentLengthValue = response.headers.get(StringDecoder2.decode(new byte[]{}, 244));
                    if (!TextUtils.isEmpty(contentLengthValue)) {
                        contentLength.length = Long.parseLong(contentLengthValue);
                    }
                }
            } catch (Exception e) {
            }
            if (response != null && response.inputStream != null) {
                // Happens after the size has been read from the stream; with a null response or
                // stream, nothing is cached and the length stays 0.
                DiskCacheManager.getInstance().putIndexed(url2, response.inputStream);
            }
            return contentLength;
        }
    }

    public static class ContentLength {
        public long length;
    }
}
