package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;

/**
 * How the ad's buttons behave. Whether a click downloads the app at once is the config's auto-download
 * setting; the jump and dialog settings are not among the fields the ad model reads, so they are off.
 */
public class AdButtonUtils {

    private static boolean autoDownload(AdModel adModel) {
        AdConfig config = adModel == null ? null : adModel.getConfig();
        return config != null && config.isAutoDownload();
    }

    public static boolean hasFullDownload(AdModel adModel) {
        return autoDownload(adModel);
    }

    public static boolean isAutoDownloadForContinue(AdModel adModel) {
        return autoDownload(adModel);
    }

    public static boolean isAutoDownloadForStop(AdModel adModel) {
        return autoDownload(adModel);
    }

    public static boolean isDialogFirst(AdModel adModel) {
        return false;
    }

    public static boolean isJumpDirectly(AdModel adModel) {
        return false;
    }

    public static boolean isComponentDirectJump(AdModel adModel) {
        return false;
    }

    public static boolean isAreaDirectJump(AdModel adModel) {
        return false;
    }
}
