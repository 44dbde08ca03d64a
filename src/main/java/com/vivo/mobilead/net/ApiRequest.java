/*
 * Abstract base for a typed HTTP request: subclasses supply the query parameters and turn an
 * HttpResponse into a result of type T, which notifyListener hands to the listener when one is
 * set.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import app.guard.text.codec.core.StringDecoder2;

public abstract class ApiRequest<T> extends BaseHttp{

    private final int type;
    private final String url;
    /**
     * Volatile so a cancel or finish set on one thread is seen by another thread checking the
     * flag.
     */
    private volatile boolean canceled = false;
    private volatile boolean finished = false;
    public RequestConfig listener;



    public ApiRequest(int type, String url, RequestConfig listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    public abstract T parseResponse(HttpResponse response) throws AdException; //返回的结果type

    public abstract Map<String, String> getParams();


    public void notifyListener(T t) {
        if (listener != null) {
            listener.onResponse(t);
        }
    }


    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same fixed string for every instance unless a subclass overrides it.
     */
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 114);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public int getType() {
        return this.type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
