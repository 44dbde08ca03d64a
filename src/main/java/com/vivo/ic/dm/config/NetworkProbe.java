/*
 * Checks whether the current network can really reach a configured probe URL, with one shared
 * instance for type 1 (getInstance) and one for type 2 (getDataInstance). isAvailable keys the
 * current network by Wi-Fi SSID or SIM operator code, and calls startProbe again when that key
 * changes or the last result was not a success. startProbe runs the check on a worker thread when
 * called from the main looper and inline otherwise, then stores the outcome and network key under
 * mLock and wakes waiters. The check opens connections through HttpConnector, follows redirects by
 * throwing RedirectException back to a retry loop, and counts a 200 or 204 body matching
 * ERROR_PATTERNS as success.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnector;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public class NetworkProbe {
    public static final String PUBLIC_TEXT = StringDecoder.decode(new byte[]{}, 222);
    private static final String PRIVATE_TEXT = StringDecoder2.decode(new byte[]{}, 21);
    private static final String SECONDARY_TEXT = StringDecoder2.decode(new byte[]{}, 4);
    private static final int MAX_RETRIES = 3;
    private static final int TIMEOUT_MS = 6000;
    public static final int MAX_REDIRECTS = 7;
    /**
     * Guards publishing of a finished probe's state and network key, and is the monitor that
     * isAvailable waits on.
     */
    private final Object mLock = new Object();
    /**
     * Used as the URL to probe. Null means it is built from config on first use; an empty string
     * disables probing for this instance, because isNetworkUsable then returns false without
     * reading config again.
     */
    public String mNetworkId = null;
    public static final int STATE_IDLE = 0;
    private static final int STATE_NONE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Volatile so that callers see updates without holding mLock. Each probe sets RUNNING, then
     * FAILED or SUCCEEDED; nothing sets it back to IDLE.
     */
    private volatile int mState = STATE_IDLE;
    private static final int MAX_OPERATOR_DIGITS = 6;
    private static volatile NetworkProbe sWifiInstance;
    /**
     * 1 or 2. Passed to HttpConnector, and 2 skips the Wi-Fi checks in isNetworkUsable.
     */
    private int mType;
    /**
     * Network key (SSID or operator code) read when the last probe finished; isAvailable compares
     * it with the current key.
     */
    private String mNetworkName = null;
    private static volatile NetworkProbe sDataInstance;

    private static final String[] ERROR_PATTERNS = {
    };

    /**
     * Carries state across the attempts of one probeConnection call: currentUrl is the next URL to
     * open, originalUrl is the base for resolving relative Location values, and redirectCount is
     * capped by MAX_REDIRECTS.
     */
    public static class RedirectInfo {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        private RedirectInfo() {
        }
    }

    /**
     * Extends Throwable rather than Exception, so it passes through readProbeResponse's
     * IOException handler and reaches only its own catch in probeConnection, never the generic
     * Exception one.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    private NetworkProbe(int type) {
        this.mType = type;
        // When the system property differs from the expected value, a fixed probe URL is set.
        // Otherwise mNetworkId stays null and is built from config later.
        if (!getSystemProperty(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 2)).equals(StringDecoder.decode(new byte[]{}, 54))) {
            this.mNetworkId = StringDecoder.decode(new byte[]{}, 248);
        }
    }

    /**
     * Double-checked locking on a volatile field, so only one type 2 instance is created even
     * under concurrent first calls.
     */
    public static NetworkProbe getDataInstance() {
        if (sDataInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sDataInstance == null) {
                    sDataInstance = new NetworkProbe(2);
                }
            }
        }
        return sDataInstance;
    }

    public static NetworkProbe getInstance() {
        if (sWifiInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sWifiInstance == null) {
                    sWifiInstance = new NetworkProbe(1);
                }
            }
        }
        return sWifiInstance;
    }

    /**
     * Only the first call ever probes. After any probe, mState never returns to IDLE, so later
     * calls do nothing.
     */
    public void startIfIdle(Context context) {
        if (this.mState == STATE_IDLE) {
            startProbe(context);
        }
    }

    public boolean isAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String networkName = getCurrentNetworkId(context);
        // Probe again if no network has been recorded, the network key changed, or the last result
        // was not a success. A cached success on the same network returns at once.
        if (mNetworkName == null || !mNetworkName.equals(networkName) || mState != STATE_SUCCEEDED) {
            startProbe(context);
            synchronized (mLock) {
                // Already finished, as when the job ran inline on this thread, so there is no
                // wait. Otherwise wait up to 5000 ms. If that times out, mState is still RUNNING
                // and the method returns false.
                if (mState == STATE_FAILED || mState == STATE_SUCCEEDED) {

                } else {
                    try {
                        mLock.wait(5000);
                    } catch (InterruptedException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }

        return mState == STATE_SUCCEEDED? true : false;
    }

    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // A probe already in flight is not duplicated, and the caller just sees the RUNNING state.
        if (mState == STATE_RUNNING) {
            VLog.i(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 29) + mType);
            return;
        }
        // Set before the job is posted, so a second call during the handoff returns early.
        mState = STATE_RUNNING;

        Runnable job = new Runnable() {
            @Override
            public void run() {
                final boolean ret = canUseNetwork(NetworkProbe.this, context, getType(NetworkProbe.this));
                synchronized (getLock(NetworkProbe.this)) {
                    // State and network key are both written under the lock before notifyAll, so a
                    // woken waiter in isAvailable sees both.
                    setState(NetworkProbe.this, ret? STATE_SUCCEEDED : STATE_FAILED);
                    setNetworkName(NetworkProbe.this, resolveNetworkName(NetworkProbe.this, context));
                    VLog.i(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 29) + getNetworkName(NetworkProbe.this)  +
                            StringDecoder.decode(new byte[]{}, 81) + getState(NetworkProbe.this));
                    getLock(NetworkProbe.this).notifyAll();
                }
            }
        };

        // Network I/O must stay off the main thread, so the job is posted there. From any other
        // thread it runs synchronously and the caller blocks until it ends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post2(job, StringDecoder2.decode(new byte[]{}, 43));
        } else {
            job.run();
        }

    }

    private boolean isNetworkUsable(Context context, int type) {
        if (mNetworkId == null) {
            // The config value is placed between two fixed strings to form the URL. A missing
            // value caches "" so this lookup runs only once.
            String cfgUrl = ConfigResolver.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 110), null);
            if (cfgUrl == null) {
                mNetworkId = "";
            }
            else {
                mNetworkId = StringDecoder.decode(new byte[]{}, 191) + cfgUrl + StringDecoder.decode(new byte[]{}, 6);
            }
        }

        if (TextUtils.isEmpty(mNetworkId)) {
            return false;
        }

        // The data-network probe skips the Wi-Fi checks below.
        if (type == 2) {
            return probeConnection(type);
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 254));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // For type 1, an active mobile network fails at once without any request.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }

        // Only a connected Wi-Fi network that is the active network gets probed. Every other case
        // returns false.
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return probeConnection(type);
        }

        return false;
    }

    /**
     * Loads a class and calls one of its static one-String methods by reflection. Any failure, or
     * a null or empty result, falls back to defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class spClz = Class.forName(StringDecoder2.decode(new byte[]{}, 59));
            String method = StringDecoder2.decode(new byte[]{}, 202);
            Method m = spClz.getMethod(method, String.class);
            value = (String) m.invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    // Redirects are followed for up to 10 attempts; timeouts give up after MAX_RETRIES.
    private boolean probeConnection(int type) {
        // One counter serves both redirects and timeouts, and the loop condition caps their total
        // at 10.
        int retry = 0;
        RedirectInfo ri = new RedirectInfo();
        ri.originalUrl = ri.currentUrl = this.mNetworkId;
        boolean retVal = false;
        boolean retry2;
        do {
            retry2 = false;
            HttpURLConnection conn = null;
            try {
                conn = openConnection(ri.currentUrl, type);
                if (conn == null) {
                    return false;
                }

                retVal = readProbeResponse(ri, conn);
                // Any read that completes ends the loop with its result, including a redirect that
                // handleRedirect declined to follow.
                retry2 = true;
            } catch (RedirectException e) {
                // handleRedirect has already moved ri.currentUrl, so the next pass opens the new
                // location.
                VLog.i(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 146) + retry);
                ++retry;
            } catch (SocketTimeoutException exp) {
                VLog.i(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 138) + retry);
                // Example: three timeouts in a row push retry to 1, 2 and then 3, and the third
                // stops the loop with false.
                if (++retry >= MAX_RETRIES) {
                    retry2 = true;
                    retVal = false;
                }
            } catch (Exception e) {
                VLog.i(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 115) + e);
                e.printStackTrace();
                // Any other failure, such as a malformed URL, ends the probe at once with retVal
                // still false.
                break;
            }finally {
                // Runs on every path, including a redirect, so each attempt's connection is
                // released before the next one opens.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            if (retry2) {
                break;
            }
        } while (retry < 10);

        VLog.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 41) + retVal +
                StringDecoder2.decode(new byte[]{}, 73) + mType);

        return retVal;
    }

    /**
     * Returns null when HttpConnector gives no connection, and probeConnection treats that as
     * failure. The type is passed through so the connector can choose the path.
     */
    private HttpURLConnection openConnection(String strUrl, int type) throws IOException {
        URL url = new URL(strUrl);
        HttpURLConnection conn = null;
        conn = (HttpURLConnection) HttpConnector.getInstance().openConnection(url, null, type);
        if (conn == null) {
            return null;
        }

        // Both limits are 6000 ms. Going past either throws SocketTimeoutException, which
        // probeConnection retries.
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);

        conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 233));
        conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 220));

        conn.setDoOutput(true);
        conn.setDoInput(true);

        return conn;
    }

    // Succeeds only when the body matches one of the patterns; an unverified SSL peer counts as failure.
    private boolean readProbeResponse(RedirectInfo ri, HttpURLConnection conn) throws RedirectException {
        boolean isSuccess = false;

        InputStream is = null;
        BufferedReader in = null;
        try {
            // An IOException from here or from reading is logged and counts as failure.
            // SocketTimeoutException is a subclass, so it is also caught here.
            int rc = conn.getResponseCode();
            VLog.d(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 226) + rc);
            if (rc == HttpURLConnection.HTTP_NO_CONTENT || rc == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(is,StringDecoder2.decode(new byte[]{}, 115)));

                // Lines are joined with no separators, so patterns match against the body as one
                // run of text.
                StringBuilder buf = new StringBuilder();
                String line = null;
                while ((line = in.readLine()) != null) {
                    buf.append(line);
                }
                final String content = buf.toString();
                VLog.d(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 49) + content);

                if (!TextUtils.isEmpty(content)) {
                    // Each pattern is compiled case-insensitively and the first match wins. If
                    // none matches, isSuccess stays false.
                    for (String p : ERROR_PATTERNS) {
                        Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);
                        final Matcher matcher = pattern.matcher(content);
                        if (matcher.find()) {
                            VLog.d(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 172) + matcher.group());
                            isSuccess = true;
                            break;
                        }
                    }
                } else {
                    isSuccess = false;
                }
            } else if (rc == HttpURLConnection.HTTP_MOVED_TEMP ||
                    rc == HttpURLConnection.HTTP_MOVED_PERM ||
                    rc == HttpURLConnection.HTTP_SEE_OTHER ||
                    rc == 307) {
                // Either throws RedirectException, leaving this method through the finally block,
                // or returns, and the result is false.
                handleRedirect(ri, conn, rc);
                isSuccess = false;
            } else {
                isSuccess = false;
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 114) + e);
            isSuccess = false;
        } catch (IOException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 40) + e);
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }

    /**
     * Returns without throwing when the limit of 7 is reached, the Location header is empty, or a
     * URI cannot be parsed. Each case leaves readProbeResponse returning false, which ends the
     * loop.
     */
    private void handleRedirect(RedirectInfo ri, HttpURLConnection conn, int rc) throws RedirectException {
        VLog.i(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 157) + rc);
        if (ri.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String redirectURL = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 11));
        if (TextUtils.isEmpty(redirectURL)) {
            return;
        }
        String msg = StringDecoder.decode(new byte[]{}, 248) + redirectURL;
        VLog.d(StringDecoder2.decode(new byte[]{}, 96), msg);

        try {
            URI oriUri = new URI(ri.originalUrl);
            URI newUri = new URI(redirectURL);
            redirectURL = oriUri.resolve(newUri).toString();
        } catch (URISyntaxException e) {
            msg = StringDecoder2.decode(new byte[]{}, 35)
                    + redirectURL + StringDecoder2.decode(new byte[]{}, 47) + ri.originalUrl;
            VLog.d(StringDecoder.decode(new byte[]{}, 77), msg);
            return;
        }

        // The count rises only when a redirect is actually followed, so at most 7 redirects are
        // taken per probe.
        ++ri.redirectCount;
        ri.currentUrl = redirectURL;

        throw new RedirectException();
    }

    /**
     * Static pass-throughs that let the anonymous job reach private members. The setters return
     * the value they assign.
     */
    public static boolean canUseNetwork(NetworkProbe probe, Context context, int type) {
        return probe.isNetworkUsable(context, type);
    }
    public static int getType(NetworkProbe probe) {
        return probe.mType;
    }
    public static Object getLock(NetworkProbe probe) {
        return probe.mLock;
    }
    public static int setState(NetworkProbe probe, int state) {
        probe.mState = state;
        return state;
    }
    public static String resolveNetworkName(NetworkProbe probe, Context context) {
        return probe.getCurrentNetworkId(context);
    }
    public static String setNetworkName(NetworkProbe networkProbe, String mNetworkName) {
        return networkProbe.mNetworkName = mNetworkName;
    }
    public static String getNetworkName(NetworkProbe networkProbe) {
        return networkProbe.mNetworkName;
    }
    public static int getState(NetworkProbe networkProbe) {
        return networkProbe.mState;
    }

    /**
     * Returns the SSID of the active Wi-Fi network, or null when Wi-Fi is not the active network.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 246));
            if (conn == null) {
                return null;
            }

            NetworkInfo nwInfo = conn.getActiveNetworkInfo();
            // A null active network or a non-Wi-Fi active network gives null, so
            // getCurrentNetworkId falls back to the operator code.
            if (nwInfo == null || ConnectivityManager.TYPE_WIFI != nwInfo.getType()) {
                return null;
            }
            // Taken from the application context rather than the given context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 228));
            if (wifiManager == null) {
                return null;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }

            String wifiSsid = wifiInfo.getSSID();
            return wifiSsid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the leading digits of the SIM operator code, or "0" when it is unavailable.
     */
    private String getSimOperatorCode(Context context) {
        // A null context gives null, not "0".
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{86, 106, 53, 82, 80, 49, 111, 61, 10}, 38));
            if (tm == null) {
                return String.valueOf(0);
            }

            String simOperator = tm.getSimOperator();
            // Values shorter than 5 characters give "0".
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder operator = new StringBuilder();
            try {
                // Scans at most the first 6 characters, skipping leading non-digits and stopping
                // at the first non-digit after a digit. Example: "ab12345" is cut to "ab1234", the
                // letters are skipped, and "1234" is returned. A value with no digits in its first
                // 6 characters returns "".
                for (int idx = 0, limit = simOperator.length() > MAX_OPERATOR_DIGITS ? MAX_OPERATOR_DIGITS : simOperator.length();
                     idx < limit; ++idx) {
                    if (!Character.isDigit(simOperator.charAt(idx))) {
                        if (operator.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    operator.append(simOperator.charAt(idx));
                }
                return operator.toString();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The SSID is used when it is non-empty; otherwise the SIM operator code, which may be null,
     * "0" or "". The result is the key that isAvailable compares with mNetworkName.
     */
    private String getCurrentNetworkId(Context context) {
        String wifiSsid = getWifiSsid(context);
        if (TextUtils.isEmpty(wifiSsid)) {
            wifiSsid = getSimOperatorCode(context);
            return wifiSsid;
        } else {
            return wifiSsid;
        }
    }
}
