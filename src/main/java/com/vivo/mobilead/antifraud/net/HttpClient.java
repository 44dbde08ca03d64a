/*
 * Sends a POST over HttpURLConnection and reports through a Callback whose Params carry the body,
 * URL and retry counters. post binds the callback to this client, resolves the URL from the config
 * key and resets the count. send then runs synchronously on the calling thread. On failure the
 * default onFailure calls send again through the same client, so retries nest on the same stack.
 * setConfig must come before post, since post and send read the config's fields.
 */
package com.vivo.mobilead.antifraud.net;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.identifier.ServerIdClient;
import com.vivo.mobilead.net.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a body to the address that the request's key gives (ServerIdClient.buildUrl) and hands the
 * answer to the callback; a failure is retried as the callback allows.
 * Failure codes: 0 no address, 1 no connection, 2 an HTTP status other than 200.
 */
public class HttpClient {
    private RequestConfig config;

    public HttpClient setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public void post(byte[] body, boolean debug, Object tag, Callback<?> callback) {
        callback.client = this;
        callback.params.body = body;
        // An empty URL here ends in failure code 0 without any connection attempt.
        callback.params.url = ServerIdClient.buildUrl(null, config.key, debug);
        // Reset so a reused callback gets its full retry budget again.
        callback.params.retryCount = 0;
        send(callback);
    }

    private void send(Callback<?> callback) {
        Params params = callback.params;
        if (TextUtils.isEmpty(params.url)) {
            callback.onFailure("", 0);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(params.body);
            out.close();
            int status = connection.getResponseCode();
            // Only 200 counts as success; for example, 204 or 500 goes to onFailure with that
            // status text and code 2.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(String.valueOf(status), 2);
                return;
            }
            // The answer is read fully before onResponse is called, so a read error becomes
            // failure code 1 and onResponse is not called.
            callback.onResponse(read(connection.getInputStream()));
        } catch (IOException e) {
            callback.onFailure("", 1);
        } finally {
            // Any retry started inside onFailure has already finished by the time this connection
            // is disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        byte[] data = HttpUtil.readStream(in);
        in.close();
        return new String(data, "UTF-8");
    }

    public static final class Params {
        /**
         * Checked by onFailure; once set, no further resend happens.
         */
        public boolean aborted;
        public int retryCount;
        public int maxRetryCount;
        public byte[] body;
        public String url;
    }

    public abstract static class Callback<T> {
        public final Params params = new Params();
        private final boolean retry;
        /**
         * Set by post; onFailure resends through it.
         */
        private HttpClient client;

        public Callback(boolean retry, int maxRetryCount) {
            this.retry = retry;
            params.maxRetryCount = maxRetryCount;
        }

        public abstract void onResponse(String result);

        /** Sends again while retries are left; true when the request has failed for good. */
        public boolean onFailure(String statusCode, int errorCode) {
            // The pre-increment counts this failure first. With maxRetryCount 3, failures 1 and 2
            // resend (1 < 3, 2 < 3), and the third gives up (3 < 3 is false), so there are three
            // sends in total. A limit of 0 or 1 never resends.
            if (retry && !params.aborted && ++params.retryCount < params.maxRetryCount) {
                client.send(this);
                return false;
            }
            return true;
        }
    }
}
