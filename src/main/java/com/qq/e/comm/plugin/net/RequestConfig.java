/*
 * Holds fixed connection settings made through its Builder. build copies the builder's current
 * values, so later changes to the builder don't reach a config that is already built.
 */
package com.qq.e.comm.plugin.net;

/** How a request connects: caches and timeouts (ms). */
public class RequestConfig {
    public final boolean useCaches;
    public final int connectTimeout;
    public final int readTimeout;

    private RequestConfig(Builder builder) {
        useCaches = builder.useCaches;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    /**
     * Unset values stay false and 0. For HttpURLConnection a timeout of 0 means waiting without
     * limit, and FileDownloader passes these values straight through.
     */
    public static class Builder {
        private boolean useCaches;
        private int connectTimeout;
        private int readTimeout;

        public Builder setUseCaches(boolean useCaches) {
            this.useCaches = useCaches;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
