/*
 * Builds one text entry per device sensor, made of the sensor's type number and vendor name joined
 * by a separator, using the shared AppContextHolder context.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import obfuscation.runtime.text.codec.impl.StringDecoder;

/**
 * 传感器列表收集器
 * 用于获取设备传感器信息
 */
public final class SensorListCollector {

    /**
     * 获取传感器摘要信息列表
     * @return 传感器信息列表
     */
    public static List<String> getSensorSummaries() {
        // Stays empty when the context is missing. If an exception interrupts the loop, the
        // entries added so far are still returned.
        List<String> summaries = new ArrayList<>();

        try {
            Context context = AppContextHolder.context;

            if (context != null) {
                SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 223));
                // -1 is Sensor.TYPE_ALL, so sensors of every type are listed.
                List<Sensor> sensorList = manager.getSensorList(-1);

                for (Sensor sensor : sensorList) {
                    String separator = StringDecoder.decode(new byte[]{}, 58);
                    int type = sensor.getType();
                    String vendor = sensor.getVendor();
                    String summary = type + separator + vendor;

                    summaries.add(summary);
                }
            }
        } catch (Exception e) {}

        return summaries;
    }
}
