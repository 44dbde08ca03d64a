/*
 * Reads device details that depend on a ROM check done by reflection. isRomFlagEnabled calls a
 * no-argument method found by reflection, compares its result with an expected string and caches
 * the answer. getCachedSystemString returns an empty string and getSecureIntSetting returns -1
 * unless that check passes. The system string comes from getSystemProperty, which calls a getter
 * that takes a String key through reflection and falls back to a default on any failure.
 */
package com.qq.e.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

import java.lang.reflect.Method;

import app.core.support.text.codec.StringDecoder;
import app.core.support.text.codec.StringDecoder2;

public class DeviceInfoUtil {
    /**
     * Null until the first isRomFlagEnabled call. After that it holds true or false for the life
     * of the process.
     */
    private static Boolean cachedRomFlag;
    /**
     * Null means the string has not been read yet. An empty string is cached when the ROM check
     * fails, so the lookup is not retried.
     */
    private static String cachedSystemString;

    public DeviceInfoUtil() {
    }

    private static String getSystemProperty(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            String value;
            try {
                // static getter looked up by reflection
                Class clazz = Class.forName(StringDecoder.timer(new byte[0], 26));
                value = (String)clazz.getDeclaredMethod(StringDecoder.timer(new byte[0], 39), new Class[]{String.class}).invoke(clazz, new Object[]{key});
            } catch (Throwable error) {
                // Any reflection failure, such as a missing class or method or an exception from
                // the call, is logged and returns defaultValue.
                GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[0], 71) + error.getMessage());
                return defaultValue;
            }

            // Logging has its own try block, so a logging error still returns the value already
            // read.
            try {
                GDTLogger2.logFormat(StringDecoder.timer(new byte[0], 190) + value, new Object[0]);
            } catch (Throwable error) {
                GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[0], 71) + error.getMessage());
            }

            return value;
        }
    }

    public static String getCachedSystemString() {
        String value = cachedSystemString;
        if (value == null) {
            if (!isRomFlagEnabled()) {
                cachedSystemString = "";
                value = "";
            } else {
                value = getSystemProperty(StringDecoder2.instanceRegistry(new byte[0], 208), StringDecoder2.instanceRegistry(new byte[0], 52));
                cachedSystemString = value;
            }
        }

        return value;
    }

    /**
     * Returns -1 when the ROM check fails, and also when the secure setting is absent, because -1
     * is the default argument.
     */
    public static int getSecureIntSetting() {
        return isRomFlagEnabled() ? Settings.Secure.getInt(GDTADManager.getInstance().getAppContext().getContentResolver(), StringDecoder.timer(new byte[0], 203), -1) : -1;
    }

    public static boolean isRomFlagEnabled() {
        Boolean flag = cachedRomFlag;
        if (flag == null) {
            try {
                Class clazz = Class.forName(StringDecoder2.instanceRegistry(new byte[0], 217));
                Method method = clazz.getMethod(StringDecoder2.instanceRegistry(new byte[0], 255), new Class[0]);
                method.setAccessible(true);
                String expected = StringDecoder2.instanceRegistry(new byte[0], 51);
                Object result = method.invoke(clazz, new Object[0]);
                // Calling equals on the expected string gives false when the invoked result is
                // null, so a null result caches false.
                cachedRomFlag = expected.equals(result);
            } catch (Exception error) {
                // Caching false on an exception stops later calls from repeating the reflection.
                cachedRomFlag = Boolean.FALSE;
            }

            flag = cachedRomFlag;
        }

        return flag;
    }
}
