package app.ads.base.util.ui;

import android.view.View;

import adsdk.core.util.common.view.ViewUtils;

/** Takes a released overlay ad off its parent. */
public class AppContextHolder {

    public static void setOverlay(View overlay) {
        ViewUtils.removeFromParent(overlay);
    }
}
