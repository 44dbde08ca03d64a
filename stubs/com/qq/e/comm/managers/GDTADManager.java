// Stand-in for the second ad SDK's host manager (the host part is not served; the plugin,
// com.qq.e.comm.plugin, is the code it loads and starts): it keeps the app's context the host was started
// with, its settings (SM), the device status and the plugin manager. No activity classes are configured
// (null: the plugin's defaults apply).
package com.qq.e.comm.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.comm.managers.setting.SM;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    private final SM sm = new SM();
    private final DeviceStatus deviceStatus = new DeviceStatus();
    private final PluginManager pluginManager = new PluginManager();
    private volatile Context appContext;

    public static GDTADManager getInstance() {
        return instance;
    }

    /** The host's start: keeps the app's context for the plugin. */
    public void initWith(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public SM getSM() {
        return sm;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public PluginManager getPM() {
        return pluginManager;
    }

    public String getADActivityClazz() {
        return null;
    }

    public String getLandscapeADActivityClazz() {
        return null;
    }

    public String getPortraitADActivityClazz() {
        return null;
    }

    public String getDownLoadClazz() {
        return null;
    }

    public String getRewardvideoLandscapeADActivityClazz() {
        return null;
    }

    public String getRewardvideoPortraitADActivityClazz() {
        return null;
    }

    /** What the host knows of the device, read from the app's context. */
    public class DeviceStatus {
        public String getScreenOrientation() {
            return appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? "landscape" : "portrait";
        }

        public boolean hasReadPhoneStatePermission() {
            return appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }

        public NetworkType getNetworkType() {
            NetworkInfo info = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        }
    }

    public enum NetworkType {
        NONE(0), WIFI(1), MOBILE(2);

        private final int connValue;

        NetworkType(int connValue) {
            this.connValue = connValue;
        }

        public int getConnValue() {
            return connValue;
        }
    }

    /** The host's plugin manager: the version of the plugin it loaded, this stand-in's own. */
    public static class PluginManager {
        private static final int PLUGIN_VERSION = 1;

        public int getPluginVersion() {
            return PLUGIN_VERSION;
        }
    }
}
