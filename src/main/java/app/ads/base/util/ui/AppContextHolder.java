package app.ads.base.util.ui;

import app.ads.banner.container.view.BaseOverlayLayout;

/** The overlay ad last released. */
public class AppContextHolder {
    public static BaseOverlayLayout overlay;

    public static void setOverlay(BaseOverlayLayout overlay) {
        AppContextHolder.overlay = overlay;
    }
}
