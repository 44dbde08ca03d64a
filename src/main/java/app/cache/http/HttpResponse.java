package app.cache.http;

import app.lib.lib.core.core.StringDecoder;
import app.lib.lib.core.core.StringDecoder2;

/**
 * Holds the result of an HTTP request, including a status code
 * and the body.
 */
public class HttpResponse {
    public byte[] application;
    public int adapters = 500;
    public String activityContainers = "";
    public long adItems = 0L;
    public String bannerWidth = "";

    public String getBody() {
        return bannerWidth;
    }

    public String body() {
        return bannerWidth;
    }

    public int code() {
        return adapters;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 155) +
               activityContainers +
               '\'' +
               StringDecoder.decode(new byte[]{}, 220) +
               adapters +
               StringDecoder2.decode(new byte[]{}, 123) +
               adItems +
               StringDecoder.decode(new byte[]{}, 18) +
               bannerWidth +
               '\'' +
               '}';
    }

    /**
     * Sets banner width
     */
    public void setBody(String height) {
        this.bannerWidth = height;
    }

    public String getActivityContainers() {
        return activityContainers;
    }

    public void setMessage(String activityContainers) {
        this.activityContainers = activityContainers;
    }

    public int getCode() {
        return adapters;
    }

    public byte[] getApplication() {
        return application;
    }

    public void setCode(int adapter) {
        this.adapters = adapter;
    }

    public void setBytes(byte[] app) {
        this.application = app;
    }
}
