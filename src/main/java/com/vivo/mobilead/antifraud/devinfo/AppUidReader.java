/*
 * Works out a string form of the current app's user ID and passes it to a DeviceIdCallback.
 * getAppUidString first runs a system command through execCommand and readStream and parses a
 * number out of its output. If that fails, it falls back to the uid in the ApplicationInfo of the
 * shared AppContextHolder context, and uidToString then turns the number into text. reportAppUid
 * calls back only when a second command also gives usable output. Each step swallows its
 * exceptions, so failure shows up as null, an empty string or no callback.
 */
package com.vivo.mobilead.antifraud.devinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.identifier.DeviceIdCallback;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import obfuscation.runtime.text.codec.impl.StringDecoder;
import obfuscation.runtime.text.codec.impl.AltStringDecoder;

/**
 * 应用UID获取器
 * 提供多种方式获取当前应用的用户ID信息
 */
public final class AppUidReader {

    /** 获取当前应用UID字符串 */
    private static String getAppUidString() {
        // 0 means "not found yet"; both lookups below test for it, so a real uid of 0 is treated
        // the same as failure.
        int uid = 0;

        try {
            String output = execCommand(AltStringDecoder.decode(new byte[]{-70, -37, -81, -113, -96, -48, -94, -51, -82, -127, -14, -105, -5, -99, -78, -47, -74, -60, -85, -34, -82}, 217));

            if (!TextUtils.isEmpty(output)) {
                // Both markers are searched from the end, so only the last occurrence in the
                // output counts.
                int pos1 = output.lastIndexOf(AltStringDecoder.decode(new byte[]{}, 190));
                int pos2 = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 34));

                if (pos1 >= 0) {
                    // The number starts 4 characters after the first marker and runs up to the
                    // second marker, or to the end when the second marker is missing or at index
                    // 0. Example: marker at 10 and end marker at 20 take characters 14 to 19.
                    String uidPart = output.substring(pos1 + 4, pos2 > 0 ? pos2 : output.length());
                    // replaceAll treats its first argument as a regular expression and strips
                    // every match, for example whitespace around the digits.
                    uidPart = uidPart.replaceAll(AltStringDecoder.decode(new byte[]{}, 128), "");

                    boolean isValid = uidPart != null && uidPart.length() != 0;

                    for (int i = 0; i < uidPart.length() && isValid; i++) {
                        isValid = Character.isDigit(uidPart.charAt(i));
                    }

                    // Only an all-digit, non-empty string reaches here; a value too large for int
                    // makes Integer.valueOf throw, which the catch absorbs, leaving uid at 0.
                    if (isValid) uid = Integer.valueOf(uidPart);
                }
            }
        } catch (Exception e) {}

        // Fallback when the command gave nothing usable; it needs AppContextHolder.context to have
        // been set beforehand.
        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception e) {}
        }

        if (uid == 0) return null;
        return uidToString(uid);
    }

    /**
     * 把UID转换为字符串表示
     * @param uid 用户ID
     * @return 转换结果，可能为null
     */
    private static String uidToString(int uid) {
        String result = null;

        // API 28 and later skip reflection entirely. The offset of 10000 is where Android's app
        // UID range begins, so uid 10123 formats as 123.
        if (Build.VERSION.SDK_INT > 27) {
            result = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 22), uid - 10000);
        } else {
            try {
                Class<?> holderClass = Class.forName(StringDecoder.decode(new byte[]{}, 214));
                Field instanceField = holderClass.getDeclaredField(AltStringDecoder.decode(new byte[]{}, 69));

                if (!instanceField.isAccessible()) {
                    instanceField.setAccessible(true);
                }

                // The field is read as static (null receiver); a null value returns null without
                // reaching the formatted fallback.
                Object instance = instanceField.get(null);
                if (instance == null) return result;

                Class<?> instanceClass = instance.getClass();
                Method lookupMethod = instanceClass.getMethod(StringDecoder.decode(new byte[]{}, 137), int.class);

                if (lookupMethod != null) {
                    if (!lookupMethod.isAccessible()) {
                        lookupMethod.setAccessible(true);
                    }

                    Object lookupResult = lookupMethod.invoke(instance, uid);

                    if (lookupResult != null) {
                        Class<?> resultClass = lookupResult.getClass();
                        Field valueField = resultClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 54));

                        if (!valueField.isAccessible()) {
                            valueField.setAccessible(true);
                        }

                        Object value = valueField.get(lookupResult);
                        // The reflected result's field must hold a String, otherwise the cast
                        // throws and the formatted fallback below is used.
                        return (String) value;
                    }
                }
                // Reached when the lookup returns null, giving null rather than the formatted
                // fallback.
                return result;
            } catch (Exception e) {}

            // 反射失败时按格式生成
            result = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 56), uid - 10000);
        }

        return result;
    }

    /**
     * Reads in 512-byte chunks and keeps going only while a read fills the whole buffer. For
     * example, 1100 bytes arriving as 512, 512 and 76 take three reads, and the 76-byte read ends
     * the loop.
     */
    private static String readStream(BufferedInputStream inputStream) {
        byte[] buffer = new byte[512];
        StringBuilder result = new StringBuilder();

        try {
            int bytesRead = 0;
            do {
                bytesRead = inputStream.read(buffer);

                if (bytesRead > 0) {
                    // Each chunk is decoded with the platform default charset on its own.
                    result.append(new String(buffer, 0, bytesRead));
                }
            } while (bytesRead >= 512);
        } catch (Exception e) {}

        return result.toString();
    }

    /**
     * 执行系统命令
     * @param command 要执行的命令
     * @return 命令执行结果
     */
    private static String execCommand(String command) {
        Process process = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            // Output is read only after waitFor returns, so the whole result comes from a process
            // that has already exited.
            process = Runtime.getRuntime().exec(command);
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            process.waitFor();

            String result = readStream(bufferedInputStream);
            return result;
        } catch (Exception e) {

        } finally {
            // The stream is closed and the process destroyed on every path, including after an
            // exception, whose result is null.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {}
            }

            if (process != null) {
                process.destroy();
            }
        }

        return null;
    }

    /**
     * 上报应用UID信息
     * @param callback 回调接口
     */
    public static void reportAppUid(DeviceIdCallback callback) {
        try {
            String appUidStr = getAppUidString();

            // The uid string is computed first; without it no command runs.
            if (TextUtils.isEmpty(appUidStr)) return;

            String commandOutput = execCommand(StringDecoder.decode(new byte[]{}, 177));
            if (TextUtils.isEmpty(commandOutput)) return;

            // split drops trailing empty strings, so output made only of separators gives zero
            // parts and no callback. For example ",,".split(",") has length 0.
            String[] parts = commandOutput.split(AltStringDecoder.decode(new byte[]{}, 181));
            int partsLength = parts.length;

            if (partsLength <= 0) return;
            // The callback gets only the uid string, never the command output; a null callback
            // throws here and is silently caught.
            callback.onAppUid(appUidStr);
        } catch (Exception e) {}
    }

    /**
     * 备用方式上报应用UID
     * @param callback 回调接口
     */
    private static void reportAppUidAlt(DeviceIdCallback callback) {
        // Same gate as reportAppUid but with a different command and separator.
        try {
            String appUidStr = getAppUidString();

            if (TextUtils.isEmpty(appUidStr)) return;

            String commandOutput = execCommand(StringDecoder.decode(new byte[]{}, 89));
            if (TextUtils.isEmpty(commandOutput)) return;

            String[] parts = commandOutput.split(AltStringDecoder.decode(new byte[]{}, 14));
            int partsLength = parts.length;

            if (partsLength <= 0) return;
            callback.onAppUid(appUidStr);
        } catch (Exception e) {}
    }

    /**
     * Returns true only for a non-empty string made entirely of digits; null and "" are false.
     */
    private static boolean isDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
