/*
 * Reads Wi-Fi details through WifiManager: the SSID of the current connection, and nearby access
 * points ordered from strongest to weakest signal. Each access point becomes a string of its
 * BSSID, with one decoded substring removed and upper-cased, joined to its level. Failures are
 * logged and yield null or a partial list, and scans slower than 100 ms are reported as an event.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.AdStrings.AdStrings.DefaultHelper.DefaultHelper.StringDecoder;
import app.AdStrings.AdStrings.DefaultHelper.DefaultHelper.StringDecoder2;
import com.qq.e.comm.plugin.PluginReporter.EventReporter;

public class WifiInfoHelper {
    public WifiInfoHelper() {
    }

    /**
     * Returns null when WifiManager or the connection info is unavailable; on an exception it logs
     * and returns whatever SSID had been read.
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;
        try {
            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(StringDecoder2.decode(new byte[]{}, 180));
            if (wifiManager == null) return null;
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) return null;
            ssid = info.getSSID();
            PluginLogger.d(StringDecoder.decode(new byte[]{}, 6) + ssid, new Object[0]);
            // On API 17 and later, an SSID that begins and ends with the two decoded markers has
            // its first and last character removed, so a 6-character value becomes its middle 4.
            if (Build.VERSION.SDK_INT >= 17 && ssid != null && ssid.startsWith(StringDecoder2.decode(new byte[]{}, 225)) && ssid.endsWith(StringDecoder.decode(new byte[]{}, 176))) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } catch (Exception e) {
            PluginLogger.d(StringDecoder.decode(new byte[]{}, 113) + e.getMessage(), new Object[0]);
        }
        return ssid;
    }

    /**
     * Returns null without the permission, when the scan list is null or empty, or when an
     * exception occurs before the list is created.
     */
    public static List<String> getWifiScanResults(Context context, int num) {
        List<String> wifiScanHashList = null;
        if (PermissionUtil.hasPermission(context)) {
            try {
                long start = System.currentTimeMillis();
                WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 115));
                List<ScanResult> wifiScanList = wifiManager.getScanResults();
                // Only the getScanResults call is timed.
                long cost = System.currentTimeMillis() - start;
                reportScanCost((int) cost);
                if (wifiScanList != null && wifiScanList.size() != 0) {
                    wifiScanHashList = new ArrayList();
                    Collections.sort(wifiScanList, new WifiInfoHelper.ScanLevelComparator());
                    int i = 0;

                    Iterator<ScanResult> iterator = wifiScanList.iterator();
                    while (iterator.hasNext()) {
                        ScanResult scanResult = iterator.next();
                        PluginLogger.d(scanResult.SSID + StringDecoder.decode(new byte[]{}, 27) + scanResult.BSSID + StringDecoder2.decode(new byte[]{}, 138) + scanResult.level, new Object[0]);
                        wifiScanHashList.add(scanResult.BSSID.replace(StringDecoder.decode(new byte[]{}, 229), "").toUpperCase() + StringDecoder2.decode(new byte[]{}, 163) + scanResult.level);
                        // Stops after num entries; because i is already 1 after the first entry, a
                        // num of 0 or less never matches and every result is kept.
                        if (++i == num) {
                            break;
                        }
                    }
                    return wifiScanHashList;
                }
            } catch (Exception e) {
                PluginLogger.d(StringDecoder2.decode(new byte[]{}, 179) + e.getMessage(), new Object[0]);
                return wifiScanHashList;
            }
        }

        return wifiScanHashList;
    }

    private static void reportScanCost(int cost) {
        // Up to 1000 ms the sub-category is tenths of a second, so 350 ms gives 3; above that it
        // is whole seconds plus 10, so 1001 ms gives 11 and 2500 ms gives 12.
        if (cost > 100) {
            int subCategory = cost > 100 && cost <= 1000 ? cost / 100 : cost / 1000 + 10;
            EventReporter.report(9120001, null, subCategory);
        }

    }

    public static class ScanLevelComparator implements Comparator<ScanResult> {
        private ScanLevelComparator() {
        }

        public int compare(ScanResult lhs, ScanResult rhs) {
            // Orders by level, highest first: comparing -40 with -70 gives -30, so the -40 result
            // sorts ahead.
            return rhs.level - lhs.level;
        }
    }
}
