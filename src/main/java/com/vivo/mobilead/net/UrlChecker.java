/*
 * Checks whether a URL answers an HTTP request with a success or redirect status. isReachable
 * returns false at once for a restricted context; otherwise it opens the connection with timeouts
 * and the client tag header, reads the status code, and disconnects afterwards. Any Exception from
 * the request is logged and yields false instead of propagating.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.util.CloseUtils;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.ContextChecker;
import com.vivo.mobilead.util.Logger;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import app.guard.text.codec.core.StringDecoder;
import app.guard.text.codec.core.StringDecoder2;

public class UrlChecker extends BaseHttp{
    public boolean isReachable(String urlStr) {
        Context context = ContextManager.getInstance().getContext();
        // A restricted context answers false without touching the network; a null context skips
        // this check and the request goes ahead.
        if (context != null && ContextChecker.isRestricted(ContextManager.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection conn = null;
        boolean reachable = false;
        // the logged failure decides which message the cleanup logs
        Exception failure = null;

        try {
            try {
                URL url = new URL(urlStr);
                conn = openConnection(url);

                // Ten-second limits on connecting and on reading bound how long a caller can block
                // here.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 60));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 151),ConfigManager.getInstance().getClientTag());
                int responseCode = conn.getResponseCode();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 75) + responseCode);
                // Statuses 200 through 399 count as reachable, so a 302 redirect gives true while
                // a 404 or 500 gives false.
                reachable = (responseCode >= 200 && responseCode <= 399);
            } catch (EOFException e) {
                failure = e;
                Logger.error(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 139), e);
            } catch (IOException e) {
                failure = e;
                Logger.error(StringDecoder2.decode(new byte[]{}, 105),StringDecoder.decode(new byte[]{}, 74), e);
            } catch (Exception e) {
                failure = e;
                Logger.error(StringDecoder2.decode(new byte[]{}, 226),StringDecoder2.decode(new byte[]{}, 51), e);
            }
        } catch (Throwable t) {
            try {
                CloseUtils.closeQuietly(new Closeable[]{null});
                CloseUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 26) + e);
            }
            throw t;
        }
        // Cleanup for both success and caught failures; an exception while disconnecting is logged
        // but does not change the returned result.
        try {
            CloseUtils.closeQuietly(new Closeable[]{null});
            CloseUtils.closeQuietly(new Closeable[]{null});
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            if (failure instanceof EOFException) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 185) + e);
            } else if (failure instanceof IOException) {
                Logger.error(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 78) + e);
            } else if (failure != null) {
                Logger.error(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 158) + e);
            } else {
                Logger.error(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 114) + e);
            }
        }
        return reachable;
    }
    /**
     * HTTPS connections get the SSL socket factory from HttpUtil before use; a URL of another
     * scheme fails the cast, which isReachable catches and reports as unreachable.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpUtil.applySslSocketFactory((HttpsURLConnection) urlConnection);
        }
        return (HttpURLConnection) urlConnection;
    }
}
