/*
 * The Builder holds defaults and setters that return the Builder itself for chaining. build copies
 * its values into an AdParams whose fields never change, so editing the builder afterwards leaves
 * params already built untouched. BaseAd reads the position id and fetch timeout for its ad
 * request.
 */
package com.vivo.mobilead.unified.base;

/** What an ad request asks for: the position id and the options the ad layer sets through the Builder. */
public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
    }

    public String getPositionId() {
        return positionId;
    }

    /** The id the reports carry for this position. */
    public String getSourceAppend() {
        // This is the same value that getPositionId returns.
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** The width in dp of a native express view; -1 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Unset options keep these defaults: a timeout of 5000, orientation 1 and video policy 0,
         * which is the int default.
         */
        private int fetchTimeout = 5000;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private int videoPolicy;

        /**
         * The id is not checked: a null or empty id is stored as given.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        /**
         * Each call makes a new AdParams, so one builder can produce several, each frozen at the
         * values it had at that moment.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
