package com.qq.e.comm.plugin.net.http;

import java.util.Map;

/** An HTTP request the plugin's network client sends. */
public interface Request {
    enum Method {
        GET
    }

    String getUrl();

    Method getMethod();

    Map<String, String> getHeaders();

    void addHeader(String name, String value);
}
