package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** An HTTP answer: its body stream and its headers. */
public class HttpResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
