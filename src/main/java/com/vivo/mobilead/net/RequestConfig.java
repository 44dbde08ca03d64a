package com.vivo.mobilead.net;

/** Told the parsed result of a request. */
public interface RequestConfig {
    void onResponse(Object result);
}
