package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCacheManager;

import java.util.Map;

/** Fetches a resource by GET into the main disk cache, under its address. */
public class HttpRequest extends ApiRequest<HttpRequest.Result> {

    public HttpRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public Result parseResponse(HttpResponse response) {
        return new Result(DiskCacheManager.getInstance().putMain(getUrl(), response.inputStream));
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /** Whether the resource was stored. */
    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }
}
