package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.vivo.mobilead.manager.ContextManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The app and device facts that the ad SDK's requests carry. The OAID and VAID are those the SDK's
 * start gathered (IdentifierManager); the IMEI and MUID are empty: apps cannot read the IMEI, and
 * the stored MUID is the requests' fallback. The server's switches are off, as no server config comes.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    // the SDK version that RequestParams also sends as a number
    private static final int SDK_VERSION_CODE = 6100;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return ContextManager.getInstance().getContext();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getAppPackage(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppPackage() {
        return context() == null ? "" : context().getPackageName();
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public long getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    /** The client tag the SDK's requests name themselves by: the app's package and version. */
    public String getClientTag() {
        return getAppPackage() + "/" + getAppVersionName();
    }

    public int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    /** The app's ad key, which tracking addresses carry. */
    public String getToken() {
        return String.valueOf(ContextManager.getInstance().getAppId());
    }

    public String getChannel() {
        return "";
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The device's first IPv4 address that is not the loopback one, or "". */
    public String getNetAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("ConfigManager", String.valueOf(e));
        }
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getOaid() {
        return IdentifierManager.getInstance().getOaid();
    }

    public String getVaid() {
        return IdentifierManager.getInstance().getVaid();
    }

    public String getMuid() {
        return "";
    }

    public boolean isExtraInfoEnabled() {
        return false;
    }

    public boolean isExternalCacheEnabled() {
        return false;
    }
}
