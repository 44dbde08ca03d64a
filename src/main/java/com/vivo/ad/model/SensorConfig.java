/*
 * Holds sensor tuning values for an ad action, each with a built-in default: values on two axes,
 * offsets on two axes, a sensitivity, and a timeout and interval in milliseconds. The JSON
 * constructor passes the same defaults as the field initialisers, so a missing key leaves the
 * value it would have after the empty constructor. scale is not read from JSON; once set, it
 * multiplies valueX and valueY in the scaled getters. The offsets are never scaled.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class SensorConfig implements Serializable {

    /**
     * 0 means no scaling: the scaled getters treat anything below 0.01 as unset.
     */
    private float scale = 0.0F;
    private float valueX = 10F;
    private float valueY = 10F;
    private float offsetX = 5F;
    private float offsetY = 5F;
    private float sensitivity = 15F;
    private long timeoutMs = 500L;
    private long intervalMs = 100L;

    public SensorConfig(JSONObject jsonObject) {
        timeoutMs = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 6), jsonObject, 500);
        intervalMs = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 127), jsonObject, 100);
        sensitivity = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 163), jsonObject, 15F);
        valueX = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 158), jsonObject, 10F);
        valueY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 85), jsonObject, 10F);
        offsetX = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 174), jsonObject, 5F);
        offsetY = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 202), jsonObject, 5F);
    }


    public float getSensitivity() {
        return sensitivity;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScaledX() {
        // Example: valueX 10 with scale 2 gives 20; with scale 0.005 or the default 0 it gives 10.
        return scale < 0.01 ? valueX : valueX * scale;
    }

    public float getValueY() {
        return valueY;
    }

    public float getValueX() { return valueX; }

    public float getOffsetY() {
        return offsetY;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setValueY(float valueY) {
        this.valueY = valueY;
    }

    public SensorConfig() {
    }

    public float getScaledY() {
        // Applies the same rule as getScaledX to valueY.
        return scale < 0.01 ? valueY : valueY * scale;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }


    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public float getOffsetX() {
        return offsetX;
    }


    public void setValueX(float valueX) {
        this.valueX = valueX;
    }
}
