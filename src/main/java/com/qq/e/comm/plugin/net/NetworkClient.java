/*
 * Sends an HTTP request off the caller's thread. submit picks a pool by priority. The task then
 * opens the connection, sets the method and headers, reads only the status code, and hands the
 * result to the callback.
 */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;
import com.qq.e.comm.plugin.util.ExecutorHolder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The plugin's network client: sends each request on a pool and tells its callback the answer. */
public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * High priority runs on ExecutorHolder.cachedThreadPoolRef; Low priority and a null priority
     * both go to ExecutorHolder.singleThreadPool.
     */
    public void submit(final Request request, Task.Priority priority, final NetworkCallback callback) {
        (priority == Task.Priority.High ? ExecutorHolder.cachedThreadPoolRef : ExecutorHolder.singleThreadPool).execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = send(request);
                } catch (Exception e) {
                    callback.onException(e);
                    return;
                }
                callback.onResponse(request, response);
            }
        });
    }

    private static Response send(Request request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Asking for the response code is what sends the request; the response body is never
            // read.
            return new Response(connection.getResponseCode());
        } finally {
            // The connection is closed whether or not the status could be read.
            connection.disconnect();
        }
    }
}
