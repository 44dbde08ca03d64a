/*
 * Describes an exposure check derived from an ad action. It is enabled only for form action types
 * (3, 4 and 7) and takes its threshold and minimum distance from the action's sensor config. It
 * becomes valid once a positive width and height are set. The second constructor sets all five
 * values directly.
 */
package com.vivo.ad.model;

import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class ExposureInfo {

    private boolean enabled;

    private double threshold;

    private double minDistance;

    private double width;
    private double height;

    public ExposureInfo(AdActionInfo adActionInfo) {
        // With a null action or no sensor config, the fields keep their zero or false defaults.
        if (adActionInfo != null) {
            enabled = adActionInfo.isFormAction();
            SensorConfig sensorConfig = adActionInfo.getSensorConfig();
            if (sensorConfig != null) {
                threshold = sensorConfig.getSensitivity();
                // Uses the raw valueX, not the scaled value from getScaledX.
                minDistance = sensorConfig.getValueX();
            }
        }
    }

    public void setWidth(double width) {
        this.width = width;
    }


    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Example: an enabled instance with width 300 and height 0 stays invalid until setHeight gives
     * a positive height.
     */
    public boolean isValid() {
        return enabled && width > 0 && height > 0;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 30) + enabled +
                StringDecoder.decode(new byte[]{}, 183) + width +
                StringDecoder2.decode(new byte[]{}, 220) + height +
                StringDecoder2.decode(new byte[]{}, 36) + threshold +
                StringDecoder.decode(new byte[]{}, 99) + minDistance +
                '}';
    }

    public ExposureInfo(boolean enabled, double threshold, double minDistance, double width, double height) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.minDistance = minDistance;
        this.width = width;
        this.height = height;
    }

    public double getThreshold() {
        return threshold;
    }

    public double getMinDistance() {
        return minDistance;
    }
}
