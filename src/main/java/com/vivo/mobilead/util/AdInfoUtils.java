package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;

import java.util.HashMap;

/** Reads composite facts off an ad. */
public class AdInfoUtils {

    /** The ad's material: the brand material for its template type, else its config's brand material. */
    public static AdMaterial createMaterial(AdModel adModel, HashMap<Integer, AdMaterial> brandMap) {
        AdMaterial material = brandMap != null ? brandMap.get(adModel.getTemplateType()) : null;
        return material != null ? material : adModel.getBrandMaterial();
    }

    public static String getIconUrl(AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getIconUrl())) {
            return adModel.getIconUrl();
        }
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            return appInfo.getIconUrl();
        }
        return adModel.getAdInfo() == null ? "" : adModel.getAdInfo().getIconUrl();
    }

    public static String getTitle(AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            return adModel.getTitle();
        }
        return adModel.getAdInfo() == null ? "" : adModel.getAdInfo().getTitle();
    }

    /** The cover of the ad's video, else its picture. */
    public static String getCoverUrl(AdModel adModel) {
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getCoverUrl())) {
            return appInfo.getCoverUrl();
        }
        return adModel.getAdInfo() == null ? "" : adModel.getAdInfo().getImageUrl();
    }

    /** What the ad's button does: 1 opens the installed app, 2 downloads it, 3 has the config's text, 4 opens the landing page. */
    public static int getButtonType(Context context, AdModel adModel) {
        AppInfo2 appInfo = adModel.getAppDetail();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
            return AdJumpUtils.isAppInstalled(context, appInfo.getPackageName()) ? 1 : 2;
        }
        return isButtonTextEnabled(adModel.getConfig()) ? 3 : 4;
    }

    /** The text of the ad's button: the one its config gives, if any. */
    public static String getButtonText(Context context, AdModel adModel) {
        return isButtonTextEnabled(adModel.getConfig()) ? adModel.getConfig().getButtonText() : "";
    }

    public static boolean isConfigValid(AdConfig config) {
        return config != null;
    }

    public static boolean isButtonTextEnabled(AdConfig config) {
        return config != null && !TextUtils.isEmpty(config.getButtonText());
    }

    /** Whether the ad has an interactive action (its action info defines one). */
    public static boolean isInteractive(AdModel adModel) {
        return adModel.getActionInfo() != null && adModel.getActionInfo().isValidAction();
    }
}
