/*
 * Reports which numbered packages from a settings string are installed, as their ids joined by a
 * separator. The result and the setting it came from are kept in two shared static fields. While
 * the setting is unchanged the stored result is returned, so install checks rerun only when the
 * setting changes.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import stringguard.runtime.internal.codec.support.StringDecoder;
import stringguard.runtime.internal.codec.support.StringDecoder2;

public class InstalledAppReporter {

    private volatile static String cachedResult = null;
    private volatile static String lastConfig = null;

    /**
     * Returns an empty string when the setting is empty, when the app context is null, or when any
     * step throws; none of these cases updates the cache.
     */
    public static String getInstalledIds() {
        String result = "";
        try {
            Context appContext = GDTADManager.getInstance().getAppContext();
            String config = GDTADManager.getInstance().getSM().getString(StringDecoder.decode(new byte[]{}, 90));
            if (StringUtil.isEmpty(config)) {
                return result;
            }
            if (null != lastConfig && lastConfig.equals(config)) {
                GDTLogger2.log(StringDecoder.decode(new byte[]{}, 197), new Object[0]);
                return cachedResult;
            }

            if (null != appContext && !StringUtil.isEmpty(config)) {
                final String[] parts = config.split(StringDecoder2.decode(new byte[]{59}, 23));
                final Map<Integer, String> idPackageMap = parseIdPackageMap(parts);
                cachedResult = joinInstalledKeys(appContext, idPackageMap);
                lastConfig = config;
                result = cachedResult;
            }
        } catch (Throwable e) {
            // 吞掉一切异常
        }
        return result;
    }

    private static String joinInstalledKeys(Context context, Map<Integer, String> idPackageMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, String> entry : idPackageMap.entrySet()) {
            if (ApkManager.InstallChecker.isPackageInstalled(context, entry.getValue())) {
                builder.append(StringDecoder.decode(new byte[]{}, 152)).append(entry.getKey());
            }
        }
        // substring(1) drops the first character, where the separator before the first id sits.
        // Ids appear in HashMap order. With ids 3 and 7, where only 7's package is installed, the
        // result is "7".
        return builder.length() > 1 ? builder.substring(1) : "";
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> parseIdPackageMap(String[] parts) {
        Map<Integer, String> result = new HashMap<Integer, String>();
        for (final String part : parts) {
            if (StringUtil.isEmpty(part)) {
                continue;
            }
            final String[] kv = part.split(StringDecoder2.decode(new byte[]{3}, 57));
            // Parts that don't split into exactly an id and a package are skipped. A non-numeric
            // id is dropped by the catch, and a repeated id keeps the last package seen.
            if (kv.length != 2) {
                continue;
            }
            try {
                result.put(Integer.parseInt(kv[0]), kv[1]);
            } catch (Throwable e) {
                // 跳过任何异常或非法格式数据
            }
        }
        return result;
    }
}
