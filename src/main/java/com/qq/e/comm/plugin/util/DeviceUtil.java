/*
 * Static queries about the Android device: free external storage, screen size, battery state,
 * local IP address, operator grouping, total memory, low-end detection, and whether the app is in
 * the foreground, the keyguard is locked or the screen is off. Many methods get a system service
 * from a passed Context or from the app context held by GDTADManager. When that service is missing
 * or throws, they return a default such as 0, false, empty or a decoded string. isAppForeground
 * chains the private checks in a fixed order: top running task, then a per-process file read
 * through readFileContent, then the running process list. The only shared state is the cached
 * low-end verdict.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.constant.CharsetConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import stringprotect.runtime.core.text.decode.StringDecoder;
import stringprotect.runtime.core.text.decode.StringDecoder2;

public class DeviceUtil {

    /**
     * Holds the low-end verdict; null until the first isLowEndDevice call, then fixed for the life
     * of the class.
     */
    private static Boolean cachedResult;

    /**
     * Multiplies available blocks by block size, so 1000 blocks of 4096 bytes give 4,096,000. The
     * result is 0 when the storage state differs from the decoded value, when the directory is
     * null or missing, or when StatFs throws.
     */
    public static long getExternalStorageAvailableBytes() {
        long nT = 0;
        if (StringDecoder2.instanceRegistry(new byte[] {}, 123).equals(Environment.getExternalStorageState())) {
            File f = Environment.getExternalStorageDirectory();
            if (f != null && f.exists()) {
                try {
                    StatFs p = new StatFs(f.getPath());
                    long nB = p.getBlockSize();
                    long nI = p.getAvailableBlocks();
                    nT = nI * nB;
                } catch (Exception e) {
                    nT = 0;
                }
            }
        }
        return nT;
    }

    /**
     * Joins every line of the file, putting the decoded divider between lines but not after the
     * last, so lines "a" and "b" give "a", divider, "b". An empty file yields "". The reader is
     * closed in finally even when reading throws; open or read failures propagate as IOException.
     */
    private static String readFileContent(String filePath) throws IOException {

        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),
                    CharsetConstants.DEFAULT_CHARSET));
            String str = reader.readLine();
            String divider = StringDecoder2.instanceRegistry(new byte[] {}, 232);
            String s = "";
            while (str != null) {
                sb.append(s).append(str);
                // The divider is set only after the first line is appended, which keeps a leading
                // divider out of the result.
                s = divider;
                str = reader.readLine();
            }
            return sb.toString();
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    /**
     * Reads a per-process file whose path is the decoded format filled with pid. An empty read
     * throws IOException so the caller can fall back. If the content contains either of two
     * decoded markers the result is false (not foreground); otherwise it is true.
     */
    private static boolean checkProcStatus(int pid) throws IOException {
        String rd =
                readFileContent(String.format(StringDecoder.timer(new byte[] {}, 66), pid));
        GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 223),
                StringDecoder2.instanceRegistry(new byte[] {}, 3), rd);
        if (TextUtils.isEmpty(rd)) {
            throw new IOException(StringDecoder2.instanceRegistry(new byte[] {}, 247));
        }
        if (rd.contains(StringDecoder.timer(new byte[] {}, 251))
                || rd.contains(StringDecoder2.instanceRegistry(new byte[] {}, 164))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Last-resort foreground check: true only if some running process has IMPORTANCE_FOREGROUND
     * and a name exactly equal to the package name. A process whose name adds a suffix to the
     * package name does not match. A null context, null list or empty list gives false.
     */
    private static boolean isAppProcessForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.timer(new byte[] {}, 153));
        final List<RunningAppProcessInfo> pinfos = am.getRunningAppProcesses();
        if (pinfos == null || pinfos.isEmpty()) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (RunningAppProcessInfo info : pinfos) {
            if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing status extra reads as -1 and gives false; only CHARGING or FULL count as true.
     */
    public static boolean isBatteryCharging(Intent intent) {
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(StringDecoder2.instanceRegistry(new byte[] {}, 240), -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The pair is (height, width) in pixels, height first. From API 17 real metrics include system
     * decorations; older versions report the app display area.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        WindowManager windowManager =
                (WindowManager) GDTADManager.getInstance().getAppContext()
                        .getSystemService(StringDecoder.timer(new byte[] {}, 252));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);// includes window decorations (statusbar bar/menu bar)
        } else {
            display.getMetrics(displayMetrics);
        }
        return new Pair<Integer, Integer>(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    /**
     * Alternate per-process check used when the decoded directory is absent. The content is split
     * by a decoded separator and needs at least 41 tokens; token index 40 equal to 0 means true,
     * any other number means false. Too few tokens or empty content throws IOException so
     * isAppForeground can fall back.
     */
    private static boolean checkProcCmdline(int pid) throws IOException {
        String rd =
                readFileContent(String.format(StringDecoder.timer(new byte[] {}, 145), pid));
        GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 254),
                StringDecoder.timer(new byte[] {}, 51), rd);
        if (TextUtils.isEmpty(rd)) {
            throw new IOException(StringDecoder2.instanceRegistry(new byte[] {}, 105));
        }

        String[] fstr = rd.split(StringDecoder.timer(new byte[] {}, 123));
        if (fstr != null && fstr.length > 40) {
            if (Integer.parseInt(fstr[40]) != 0) {
                return false;
            } else {
                return true;
            }
        } else {
            throw new IOException(StringDecoder.timer(new byte[] {}, 189));
        }
    }

    /**
     * Asks for only the most recent task (getRunningTasks(1)) and compares the package of its top
     * activity with this package. A null context or an empty or null task list throws
     * IllegalStateException, which isAppForeground catches before trying other checks. A null top
     * activity gives false.
     */
    private static boolean isTopActivityOfApp(Context context) throws IllegalStateException {
        if (null == context) {
            throw new IllegalStateException(StringDecoder.timer(new byte[] {}, 253));
        }
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 255));
        String packageName = context.getPackageName();
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);// 返回最近活动的任务的数量。task列表是按最近活动情况排序的
        if (null == tasks || tasks.isEmpty()) {
            throw new IllegalStateException(StringDecoder2.instanceRegistry(new byte[] {}, 228));
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        if (topActivity == null) {
            return false;
        }
        if (!packageName.equals(topActivity.getPackageName())) {
            return false;
        }
        return true;
    }


    /**
     * Unlike isBatteryCharging, this counts UNKNOWN as true and FULL as false; a missing extra
     * (-1) gives false.
     */
    public static boolean isBatteryChargingOrUnknown(Intent batteryIntent) {
        if (batteryIntent == null) {
            return false;
        }
        int status = batteryIntent.getIntExtra(StringDecoder.timer(new byte[] {}, 75), -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_UNKNOWN;
    }

    /**
     * Registering a null receiver returns the current sticky Intent for the decoded action without
     * keeping any listener, so nothing needs unregistering. A null context or any exception gives
     * null, which both battery checks treat as false.
     */
    public static Intent getBatteryStatusIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            try {
                intent = context.registerReceiver(null,
                        new IntentFilter(StringDecoder2.instanceRegistry(new byte[] {}, 169)));
            } catch (Exception e) {
                // ignore, return null
            }
        }
        return intent;
    }

    @SuppressLint("MissingPermission")
    public static String getLocalIpAddress() {
        String ret;
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context
                            .getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 193)));
            if (connectivityManager == null) {
                return StringDecoder2.instanceRegistry(new byte[] {}, 72);
            }
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                ret = getInetAddress();
                GDTLogger2.log(StringDecoder.timer(new byte[] {}, 86) + ret);
            } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager)
                        context.getSystemService(StringDecoder.timer(new byte[] {}, 56));
                if (wifiManager == null) {
                    return StringDecoder2.instanceRegistry(new byte[] {}, 72);
                }
                WifiInfo wi = wifiManager.getConnectionInfo();
                if (wi == null) {
                    return StringDecoder2.instanceRegistry(new byte[] {}, 72);
                }
                // WifiInfo packs the IPv4 address in an int with the first octet in the lowest
                // byte, which formatIpAddress unpacks.
                int i = wi.getIpAddress();
                ret = formatIpAddress(i);
                GDTLogger2.log(StringDecoder.timer(new byte[] {}, 197) + ret);
            } else {
                return StringDecoder2.instanceRegistry(new byte[] {}, 72);
            }
        } catch (Exception ex) {
            ret = StringDecoder.timer(new byte[] {}, 208);
            GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 199) + ex.getMessage());
        }
        return ret;
    }


    /**
     * Formats an IPv4 address stored in an int, lowest byte first.
     *
     * @return formatted IPv4 address string.
     */
    private static String formatIpAddress(int ipv4Address) {
        // Example: 0x0100A8C0 gives 192, 168, 0, 1 in that order, with a decoded separator string
        // between each pair of octets.
        return ((ipv4Address) & 0xFF) +
                StringDecoder.timer(new byte[] {}, 235) +
                ((ipv4Address >> 8) & 0xFF) +
                StringDecoder2.instanceRegistry(new byte[] {}, 170) +
                ((ipv4Address >> 16) & 0xFF) +
                StringDecoder2.instanceRegistry(new byte[] {}, 101) +
                ((ipv4Address >> 24) & 0xFF);
    }

    /**
     * 根据网络运营商代码分组
     *
     * @return 0 未匹配，否则为匹配到的分组 1、2 或 3
     */
    public static int getNetworkType(Context context) {
        // An empty operator or one matching none of the eight decoded codes gives 0. The three
        // groups hold four, two and two codes, checked in that order.
        String operator = getNetworkOperator(context);
        if (!TextUtils.isEmpty(operator)) {
            if (operator.equals(StringDecoder.timer(new byte[] {}, 7))
                    || operator.equals(StringDecoder.timer(new byte[] {}, 221))
                    || operator.equals(StringDecoder2.instanceRegistry(new byte[] {}, 20))
                    || operator.equals(StringDecoder2.instanceRegistry(new byte[] {}, 37))) {
                return 1;
            } else if (operator.equals(StringDecoder2.instanceRegistry(new byte[] {}, 197))
                    || operator.equals(StringDecoder.timer(new byte[] {}, 133))) {
                return 2;
            } else if (operator.equals(StringDecoder.timer(new byte[] {}, 229))
                    || operator.equals(StringDecoder.timer(new byte[] {}, 234))) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Returns the host address of the first non-loopback, non-IPv6 address found, in the order the
     * interfaces and their addresses enumerate. A null interface list, no match or a
     * SocketException (which is logged) gives the decoded fallback.
     */
    private static String getInetAddress() {
        try {
            for (Enumeration<NetworkInterface> en =
                    NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            GDTLogger2.log(StringDecoder.timer(new byte[] {}, 220) + ex.toString());
        }
        return StringDecoder2.instanceRegistry(new byte[] {}, 253);
    }

    /**
     * 获得系统总内存（API 16 以下为可用内存），单位是MB
     *
     * @return 系统总内存，单位是MB
     */
    public static int getTotalMemoryMb(Context context) {
        // Bytes are divided by 1024 twice, so 3,221,225,472 bytes give 3072 MB. Below API 16,
        // availMem is used instead of totalMem. A null ActivityManager leaves the result at 0.
        int totalMemoryMb = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 146));
        if (am != null) {
            MemoryInfo info = new MemoryInfo();
            am.getMemoryInfo(info);
            totalMemoryMb =
                    (int) ((Build.VERSION.SDK_INT >= 16 ? info.totalMem : info.availMem) / 1024 / 1024);
        }
        return totalMemoryMb;
    }

    /**
     * The first call sets the cache to FALSE before parsing, so a JSONException leaves false
     * cached for good. The thresholds come from a JSON string stored under a decoded key, with a
     * decoded default. optInt yields 0 for a missing key, which makes either test false. Example:
     * thresholds 19 and 1024 on API 23 with 900 MB give true, because the memory test passes.
     */
    public static boolean isLowEndDevice() {
        if (cachedResult == null) {
            cachedResult = Boolean.FALSE;
            String countionsJsonStr =
                    GDTADManager.getInstance().getSM().getString(StringDecoder.timer(new byte[] {}, 44),
                            StringDecoder2.instanceRegistry(new byte[] {}, 219));
            try {
                JSONObject jsonObj = new JSONObject(countionsJsonStr);
                cachedResult =
                        (Build.VERSION.SDK_INT <=
                                jsonObj.optInt(StringDecoder2.instanceRegistry(new byte[] {68, 52, 93, 11, 110, 28,
                                                111, 6, 105, 7}, 37)) || (getTotalMemoryMb(GDTADManager.getInstance()
                                .getAppContext()) < jsonObj.optInt(StringDecoder.timer(new byte[] {}, 240))));
            } catch (JSONException e) {
                // ignore, use default value
            }
        }
        return cachedResult.booleanValue();
    }

    /**
     * A null manager or any exception, which is logged, gives "" rather than null, so callers can
     * use TextUtils.isEmpty.
     */
    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 141));

            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 145), e);
        }

        return "";
    }

    /**
     * Inspects the main thread's stack, not the caller's. The last element is the outermost frame,
     * and the result is true only when its class name equals the decoded name.
     */
    public static boolean isInvokedFromMainLooper() {
        StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            StackTraceElement stackTraceElement = stackTraceElements[stackTraceElements.length - 1];
            if (stackTraceElement != null
                    && StringDecoder2.instanceRegistry(new byte[] {}, 176).equals(stackTraceElement.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断App是否处于前台
     *
     * @return true:前台有显示。false:不在前台显示。
     */

    public static boolean isAppForeground(Context context) {
        // A false from the top-task check returns at once; only SecurityException or
        // IllegalStateException move on to the fallbacks.
        try {
            return isTopActivityOfApp(context);
        } catch (SecurityException ex) {
            GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 74));
        } catch (IllegalStateException ex) {
            GDTLogger2.log(ex.getMessage(), ex);
        }

        // Whether the decoded directory exists decides which per-process file check runs. An
        // IOException from either check falls through to the running-process check.
        int pid = android.os.Process.myPid();
        final String procPath = StringDecoder2.instanceRegistry(new byte[] {}, 193);
        File procDir = new File(procPath);
        if (procDir.exists()) {
            try {
                return checkProcStatus(pid);
            } catch (IOException ex) {
                GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[] {}, 207));
                // ignore
            }
        } else {
            try {
                return checkProcCmdline(pid);
            } catch (IOException ex) {
                GDTLogger2.log(StringDecoder.timer(new byte[] {}, 28));
                // ignore
            }
        }

        return isAppProcessForeground(context);
    }

    /**
     * Uses inKeyguardRestrictedInputMode; a null context or null KeyguardManager gives false.
     */
    public static boolean isKeyguardLocked(Context context) {
        if (null == context) {
            return false;
        }
        KeyguardManager km =
                (KeyguardManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 148));
        if (km != null) {
            return km.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    /**
     * 判断屏是否熄灭
     *
     * @return true:熄灭，false:亮着
     */
    public static boolean isScreenOff(Context context) {
        if (null == context) {
            return false;
        }
        // From API 20 every display is checked by state, and any display that is off makes the
        // result true. If getDisplays throws, returns no displays or the manager is null, the code
        // falls through to false. Older versions invert PowerManager.isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(StringDecoder.timer(new byte[] {}, 126));
            if (displayManager != null) {
                Display[] displays = null;
                try {
                    displays = displayManager.getDisplays();
                } catch (Exception e) {
                    // ignore
                }
                if (null != displays && displays.length > 0) {
                    for (Display display : displays) {
                        // 0.任意一个display处于熄灭状态，则认为屏幕熄灭
                        if (null != display && Display.STATE_OFF == display.getState()) {
                            return true;
                        }
                    }
                    // 1.没有display处于熄灭状态，则认为屏幕亮着
                    return false;
                }
            }
        } else {
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(StringDecoder2.instanceRegistry(new byte[] {}, 250));
            if (powerManager != null) {
                return !powerManager.isScreenOn();
            }
        }
        return false;
    }
}
