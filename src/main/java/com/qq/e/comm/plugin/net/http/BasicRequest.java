/*
 * Holds a request's address, method and headers for NetworkClient to send. Headers keep the order
 * they were added in, and adding a name again replaces its value in its original position.
 */
package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasicRequest implements Request {
    private final String url;
    private final Method method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    /** The body is not kept: the one method, GET, sends none. */
    public BasicRequest(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made through it change this request.
        return headers;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers;
    }
}
