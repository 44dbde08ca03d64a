package com.vivo.unionsdk.net;

import java.util.HashMap;

/** Sends an SDK request on the background worker ({@link DataLoadTask}). */
public class HttpRequest {

    public static void send(String url, HashMap params, DataLoadListener listener, DataParser parser) {
        new DataLoadTask(params, url, listener, parser).execute();
    }

    public static void request(String url, HashMap params, DataLoadListener listener, DataParser parser) {
        send(url, params, listener, parser);
    }
}
