/*
 * Holds two boolean flags set through the nested Builder: the constructor copies
 * activityContainers and application from the builder by way of its static accessors. Callers
 * chain setActivityContainers or disableApplication and then call build. With no setters called,
 * the result has activityContainers false and application true.
 */
package app.sdk.core.core.common;

public final class ActivityProvider {

    public final boolean application;
    public final boolean activityContainers;


    /**
     * Only the values returned by timer and active are stored; the other accessor results are
     * discarded, so only those two builder fields shape the provider.
     */
    public ActivityProvider(Builder builder) {
        this.activityContainers = Builder.timer(builder);
        Builder.active(builder);
        Builder.confirmButton2(builder);
        Builder.deadline(builder);
        Builder.confirmButton(builder);
        this.application = Builder.active(builder);
    }

    public boolean isApplication() {
        return  application;
    }

    public boolean isActivityContainers() {
        return activityContainers;
    }

    public static final class Builder {
        public boolean activityContainers = false;
        public boolean application = true;
        public boolean adItems = true;
        public boolean adapters = true;
        public boolean bannerWidth = true;
        public boolean adsEnabled = true;



        public Builder() {
        }

        public static boolean confirmButton(Builder builder) {
            return builder.bannerWidth;
        }
        public static boolean logger(Builder builder) {
            return builder.adsEnabled;
        }
        public static boolean confirmButton2(Builder builder) {
            return builder.adapters;
        }
        public static boolean deadline(Builder builder) {
            return builder.adItems;
        }

        public static boolean timer(Builder builder) {
            return builder.activityContainers;
        }
        public static boolean active(Builder builder) {
            return builder.application;
        }

        public Builder setActivityContainers(boolean b) {
            this.activityContainers = b;
            return this;
        }

        /**
         * Each call makes a new provider from the builder's current values, so later setter calls
         * leave providers already built unchanged.
         */
        public ActivityProvider build() {
            return new  ActivityProvider(this);
        }

        public Builder disableApplication() {
            this.application = false;
            return this;
        }

        public Builder disableBannerWidth() {
            this.bannerWidth = false;
            return this;
        }
    }
}
