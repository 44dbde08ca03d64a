/*
 * Reports device and screen facts: orientation, network identity, hardware and subscriber
 * identifiers, and screen geometry, all as independent static calls. getMacAddress is the one
 * exception, since it looks up the network interface of whichever address getLocalInetAddress
 * picks. Several getters catch their own failures and fall back to a decoded default, an empty
 * string or null instead of throwing. getVisibleFrame and hasNotch pass the reflection exceptions
 * from SafeAreaHelper on to the caller.
 */
package app.cache.timing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import ad.mediation.core.SafeAreaHelper;
import app.core.text.codec.decoder.StringDecoder;
import app.core.text.codec.decoder.StringDecoder2;

public final class DeviceInfo {


    /**
     * 屏幕是否横屏
     */
    public static boolean isLandscape(Context context) {
        try {
            // Any exception while reading the configuration, such as a null context, yields false,
            // the same as portrait.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设备的MAC地址
     */
    public static String getMacAddress() {
        // This decoded default is returned when there is no local address, when the interface has
        // no hardware address, or when anything else throws.
        String defaultResult = StringDecoder.decode(new byte[] {}, 187);
        try {
            NetworkInterface ne = NetworkInterface.getByInetAddress(DeviceInfo.getLocalInetAddress());
            byte[] bytes = ne.getHardwareAddress();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                if (i != 0) {
                    builder.append(':');
                }
                // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". A single
                // digit such as "a" becomes "0a", so bytes 0x0A, 0xFF end up as "0A:FF" after
                // upper-casing.
                String str = Integer.toHexString(bytes[i] & 0xFF);
                builder.append(str.length() == 1 ? 0 + str : str);
            }
            defaultResult = builder.toString().toUpperCase();
        } catch (Exception e) {
        }
        return defaultResult;
    }

    /**
     * Android Id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[] {}, 192));
    }

    /**
     * 屏幕高边界
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return SafeAreaHelper.safeAreaInsets(activity);
    }
    /**
     * 网络名称
     */
    public static String getNetworkName(Context context){
        // Returns one of two decoded labels, chosen only by whether AndroidUtil.isWifi reports
        // Wi-Fi.
        if (AndroidUtil.isWifi(context)){
            return StringDecoder2.decode(new byte[] {}, 233);
        }
        return StringDecoder2.decode(new byte[] {}, 239);
    }
    /**
     * 屏幕尺寸
     */
    public static IntPair getScreenSize(Context context) {
        IntPair pair = new IntPair(0, 0);
        // For an Activity this measures the window's visible display frame, which can be smaller
        // than the display metrics used for other contexts. If the window manager is missing, the
        // pair stays 0, 0.
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            pair = new IntPair(frame.width(), frame.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[] {}, 167));
            if (null != windowManager) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                pair = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return pair;
    }

    /**
     * 获取唯一设备号
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceid = "";
        // 仅在 API 28 及以下且已授权时读取
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[] {}, 17)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[] {}, 249));
                if (telephonyManager.getDeviceId() != null) {
                    deviceid = telephonyManager.getDeviceId();
                }
                // From O up to P the result is the IMEI, or the MEID when the IMEI is null,
                // replacing the device ID read above. Below O the device ID is kept. Any
                // exception, including a missing telephony service, leaves the empty string.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (telephonyManager.getDeviceId() != null) {
                        deviceid = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceid = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                }
            } catch (Exception e) {
            }
        }
        return deviceid;
    }


    /**
     * 获取本机的IP地址
     */
    public static InetAddress getLocalInetAddress() {
        // Returns the first non-loopback address whose host text lacks the decoded marker,
        // scanning interfaces in enumeration order. Rejected addresses reset ip to null so that an
        // interface's last rejected address is never returned. The result is null when nothing
        // qualifies or a SocketException occurs.
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            // 遍历所接口
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement(); // 得到每一个接口地址
                Enumeration<InetAddress> en_ip = ni.getInetAddresses(); // 得到每一个接口地址上的所有IP
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(StringDecoder.decode(new byte[] {}, 244)))
                        break;
                    else
                        ip = null;
                }
                // The inner break only leaves the address loop, so this check is what stops the
                // interface loop once a match is held.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            // 获取失败
            e.printStackTrace();
        }
        // 返回IP地址
        return ip;
    }

    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return SafeAreaHelper.hasDisplayCutout(activity);
    }

    /**
     * 获取SIM卡的IMSI码
     *
     * @param context 上下文
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String IMSI = "";
        // 仅在 API 28 及以下且已授权时读取
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[] {}, 230)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[] {}, 226));
                if (telephonyManager.getSubscriberId() != null) {
                    IMSI = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return IMSI;

    }

}
