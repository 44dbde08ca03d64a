package com.vivo.mobilead.antifraud.net;

/** A request's address key and its connect and read timeouts (ms). */
public final class RequestConfig {
    final String key;
    final int connectTimeout;
    final int readTimeout;

    private RequestConfig(String key, int connectTimeout, int readTimeout) {
        this.key = key;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static RequestConfig create(String key, int connectTimeout, int readTimeout) {
        return new RequestConfig(key, connectTimeout, readTimeout);
    }
}
