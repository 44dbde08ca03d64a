package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.AppUtils;

import org.json.JSONObject;

/** The game's facts that the client's login and assist view use: icon size, version. */
public class PackageInfoHelper {
    private static PackageInfoHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PackageInfoHelper(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("union_package", Context.MODE_PRIVATE);
    }

    public static synchronized PackageInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PackageInfoHelper(context);
        }
        return instance;
    }

    public void setIconSize(int w, int h) {
        prefs.edit().putInt("iconW", w).putInt("iconH", h).apply();
    }

    public int[] getIconSize() {
        return new int[]{prefs.getInt("iconW", 0), prefs.getInt("iconH", 0)};
    }

    /** When the client's login last failed outside a pay. */
    public void saveTime(long time) {
        prefs.edit().putLong("loginFailTime", time).apply();
    }

    public String getVersionName() {
        return AppUtils.getVersionName(context);
    }

    /** What the client's login command carries: the game's version and icon size. */
    public String getLoginData() {
        JSONObject json = new JSONObject();
        try {
            int[] size = getIconSize();
            json.put("versionName", getVersionName());
            json.put("iconW", size[0]);
            json.put("iconH", size[1]);
        } catch (Exception e) {
            return "";
        }
        return json.toString();
    }
}
