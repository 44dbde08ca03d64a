/*
 * Collects the stored ads whose position matches, once at construction, and makes one
 * BannerOverlayView for each. Show, click and destroy are then passed to every overlay in that
 * order. Ads stored later for the position are not included. A null or unmatched position leaves
 * the list empty, so these calls do nothing, except that destroy still tells the listener.
 */
package app.ads.core.nativead.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.core.base.AdManager;
import app.ads.banner.container.view.AppEntry;
import app.ads.banner.container.view.OverlayLayoutHolder;
import app.ui.overlay.BannerOverlayView;

/** The loaded ads of one place, shown together: one overlay each. */
public class DoubleAdView implements OverlayLayoutHolder {
    private final List<BannerOverlayView> views = new ArrayList<>();
    private AppEntry listener;

    public DoubleAdView(Context context, String position) {
        // getAdsByPosition returns a fresh list, so later changes to the store do not change this
        // set.
        for (AdRequest ad : AdManager.getInstance().getAdsByPosition(position)) {
            views.add(new BannerOverlayView(context, ad.getContainer()));
        }
    }

    @Override
    public void setListener(AppEntry listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(AdShowParams adShowParams) {
        for (BannerOverlayView view : views) {
            view.showAd(adShowParams);
        }
    }

    @Override
    public void onClick() {
        for (BannerOverlayView view : views) {
            view.onClick();
        }
    }

    @Override
    public void destroy() {
        for (BannerOverlayView view : views) {
            view.destroy();
        }
        // The listener hears onClose once per destroy, after all overlays are destroyed; with none
        // set, the close goes unreported.
        if (listener != null) {
            listener.onClose();
        }
    }
}
