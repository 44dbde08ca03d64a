package com.qq.e.comm.plugin.net.http;

/** An HTTP answer: its status code. */
public class Response {
    private final int statusCode;

    public Response(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
