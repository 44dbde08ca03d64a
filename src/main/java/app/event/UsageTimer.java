/*
 * Measures foreground time in whole seconds. onResume sets a tick from the device's
 * elapsed-realtime clock, and onPause calls updateUsage, which adds the seconds since that tick to
 * running totals and saves them. The daily and last-day totals grow only when a stored date string
 * equals today or a stored timestamp lies within the past 24 hours. onStart and onStop do nothing.
 */
package app.event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.device.util.DeviceInfo;

import app.cache.timing.Preferences;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.StringDecoder2;

/**
 * 用户时间统计器
 */
public class UsageTimer {

    public long dailyUsage;    // 当日总使用时长（秒）
    public long lastDayUsage;  // 最近24小时总使用时长（秒）
    /**
     * Elapsed-realtime milliseconds. While it is 0 (no resume yet), updateUsage does nothing.
     */
    public long lastTickTime;  // 上次 tick 时刻
    public long totalUsage;    // 累计总使用时长（秒）
    public long sessionUsage;  // 已保存的使用时长（秒）

    public UsageTimer() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
        lastTickTime = DeviceInfo.getElapsedRealtime();
    }

    public void onPause() {
        updateUsage();
    }

    public void updateUsage() {
        if (lastTickTime > 0) {
            // Integer division drops partial seconds, so 2,900 ms counts as 2.
            long usedTime = (DeviceInfo.getElapsedRealtime() - lastTickTime) / 1000;
            if (usedTime > 0) {
                totalUsage += usedTime;
                // sessionUsage is saved to preferences; totalUsage is kept only in memory.
                sessionUsage += usedTime;
                Preferences.putLong(StringDecoder.decode(new byte[]{}, 185), sessionUsage);
                if (isToday()) {
                    dailyUsage += usedTime;
                    Preferences.putLong(StringDecoder.decode(new byte[]{}, 15), dailyUsage);
                }
                if (isWithinLastDay()) {
                    lastDayUsage += usedTime;
                    Preferences.putLong(StringDecoder.decode(new byte[]{}, 177), lastDayUsage);
                }
            }
            // The tick moves forward even when usedTime is 0, so a sub-second gap is lost rather
            // than carried over.
            lastTickTime = DeviceInfo.getElapsedRealtime();
        }
    }

    /**
     * 判断保存的日期是否为今天
     */
    public boolean isToday() {
        String newDate = currentDate();
        String oldDate = Preferences.getString(StringDecoder2.decode(new byte[]{}, 29), "");
        return oldDate.equals(newDate);
    }

    /**
     * 获取当前日期
     */
    public final String currentDate() {
        // A new formatter is built on each call with the China locale. isToday compares its text
        // with the stored date.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 228), Locale.CHINA);
        long curDate = System.currentTimeMillis();
        return formatter.format(new Date(curDate));
    }

    /**
     * 判断保存的时间点是否在过去24小时内
     */
    public boolean isWithinLastDay() {
        long lastDay = Preferences.getLong(StringDecoder.decode(new byte[]{}, 196), 0);
        long current = System.currentTimeMillis();
        long delta = current - lastDay;
        // Accepts a stored time from 1 ms up to exactly 86,400,000 ms ago. A missing value (0)
        // gives a delta far above a day and fails, and so does a future time.
        return delta > 0 && delta <= 24 * 60 * 60 * 1000;
    }
}
