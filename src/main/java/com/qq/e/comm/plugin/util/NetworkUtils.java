/*
 * Reports the mobile network type, follows HTTP redirects by hand and checks connectivity, reading
 * limits and switches from GDTADManager's settings manager. getNetworkType2 turns the telephony
 * network type into a string. On API 29+ with LTE, it lets resolveNetworkCode replace that type
 * with 10013 when the default data subscription's service state text contains either marker
 * checked by isEmulatedOperator. followRedirects rebuilds each hop's connection with the caller's
 * timeouts and headers, then reports the hop count through EventReporter. Errors during the
 * telephony and connectivity lookups are swallowed and give a fallback value instead.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.guard.strings.decode.runtime.StringDecoder;
import app.guard.strings.decode.runtime.StringDecoder2;

public class NetworkUtils {
    /**
     * Returns i unchanged unless the read-phone-state permission is held and the service state
     * matches. For example, i=13 becomes 10013 on a match and stays 13 otherwise. Any thrown error
     * also leaves i as given.
     */
    private static int resolveNetworkCode(Context context, int i) {
        if (GDTADManager.getInstance().getDeviceStatus().hasReadPhoneStatePermission()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[]{}, 216));
                int defaultDataSubId = getDefaultDataSubId();
                ServiceState serviceState = null;
                // -1 means no subscription id is available (below API 24), and then only the plain
                // getServiceState is tried.
                if (defaultDataSubId != -1) {
                    try {
                        // Finds a declared TelephonyManager method taking one int and calls it
                        // with the subscription id. If that throws or returns null, the
                        // no-argument getServiceState is used instead.
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(StringDecoder2.instanceRegistry(new byte[]{}, 223), new Class[]{Integer.TYPE});
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, new Object[]{Integer.valueOf(defaultDataSubId)});
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (serviceState == null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                } else {
                    serviceState = telephonyManager.getServiceState();
                }
                // The check searches the text of ServiceState.toString, so a match depends on that
                // text's format.
                if (serviceState != null && isEmulatedOperator(serviceState.toString())) {
                    i = 10013;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static String getNetworkType2() {
        Context appContext = GDTADManager.getInstance().getAppContext();

        String str = null;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(StringDecoder.timer(new byte[]{}, 41))).getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE. With no active network, or any other
            // type, the result stays null.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(StringDecoder.timer(new byte[]{}, 134));
                int networkType = telephonyManager.getNetworkType();
                // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the NetworkInfo subtype is tried
                // as a second source.
                if (networkType == 0) {
                    networkType = activeNetworkInfo.getSubtype();
                }

                // 13 is NETWORK_TYPE_LTE, and this path also needs the setting that defaults to 1
                // to equal 1. Every other case gives the plain decimal type, for example 3 gives
                // "3".
                if (networkType == 13 && Build.VERSION.SDK_INT >= 29 && GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 193), 1) == 1) {
                    str = String.valueOf(resolveNetworkCode(appContext, networkType));
                } else {
                    str = "" + networkType;
                }
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Follows up to a configured number of hops (default 3) and returns the final connection,
     * already connected. A null input returns null.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection != null) {
            int integer = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 201), 3);
            int connectTimeout = httpURLConnection.getConnectTimeout();
            int readTimeout = httpURLConnection.getReadTimeout();
            // Captured before the first connect, because URLConnection.getRequestProperties throws
            // IllegalStateException once connected. Each new connection from openConnection starts
            // without these timeouts and headers, so they are copied onto every hop.
            Map<String, List<String>> requestProperties = httpURLConnection.getRequestProperties();
            HttpURLConnection currentConnection = httpURLConnection;
            int i = 0;
            while (i < integer) {
                currentConnection.connect();
                int responseCode;
                try {
                    responseCode = currentConnection.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    throw new IOException(e.getMessage());
                }
                if (!isRedirectCode(responseCode)) {
                    break;
                }
                String headerField = currentConnection.getHeaderField(StringDecoder.timer(new byte[]{}, 208));
                currentConnection.disconnect();
                // Resolving the header value against the current URL lets a relative value work.
                // The previous connection has already been disconnected.
                currentConnection = (HttpURLConnection) new URL(currentConnection.getURL(), headerField).openConnection();
                currentConnection.setConnectTimeout(connectTimeout);
                currentConnection.setReadTimeout(readTimeout);
                if (requestProperties != null) {
                    for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                        String str = entry.getKey();
                        List<String> list = entry.getValue();
                        if (!(list == null || list.isEmpty())) {
                            for (String item : list) {
                                currentConnection.addRequestProperty(str, item);
                            }
                        }
                    }
                }
                i++;
            }
            // Reaching the limit means the last response was still a redirect, so event 100322 is
            // reported and an IOException is thrown. With a limit of 3 and three redirects in a
            // row, i ends at 3. A limit of 0 or less skips the loop and throws at once without
            // connecting.
            if (i == integer) {
                EventReporter.report(100322, null, integer);
                throw new IOException(StringDecoder2.instanceRegistry(new byte[]{}, 165) + integer + StringDecoder2.instanceRegistry(new byte[]{}, 171) + currentConnection.getURL());
            } else if (i > 0) {
                ReportParams reportParams = new ReportParams();
                reportParams.put(StringDecoder.timer(new byte[]{}, 57), httpURLConnection.getURL().toString());
                reportParams.put(StringDecoder2.instanceRegistry(new byte[]{}, 5), currentConnection.getURL().toString());
                EventReporter.reportWithParams(100342, null, i, reportParams);
            }
            return currentConnection;
        }
        return null;
    }

    public static boolean isRedirectCode(int i) {
        // Only 301, 302 and 303 count as redirects. A 307 or 308 ends the loop and is returned as
        // the final response.
        return i == 302 || i == 301 || i == 303;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo;
        // Needs both isConnected and state CONNECTED. A null context, a null manager or any thrown
        // error gives false.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[]{}, 26));
        if (connectivityManager == null) {
            return false;
        }
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    private static boolean isEmulatedOperator(String str) {
        return !TextUtils.isEmpty(str) && (str.contains(StringDecoder2.instanceRegistry(new byte[]{}, 52)) || str.contains(StringDecoder.timer(new byte[]{}, 230)));
    }

    private static int getDefaultDataSubId() {
        // Below API 24, SubscriptionManager.getDefaultDataSubscriptionId is unavailable, so -1 is
        // returned.
        if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }
}
