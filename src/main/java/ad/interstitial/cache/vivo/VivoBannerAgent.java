/*
 * Loads a vivo template banner for a request, keeps the SDK's view in an AdContainer attached to
 * the request, and later shows it in a BannerOverlayView kept per request id. Attaching also files
 * the request in AdManager's store, which is where openBanner looks the content up. So loadBanner
 * must succeed before openBanner, or the show ends in a show error. A close from the SDK or from
 * the game tears down the overlay and the stored ad, then records the close.
 */
package ad.interstitial.cache.vivo;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.core.base.AdManager;
import app.ads.banner.container.AdContainer;
import app.ads.splash.AdHost;
import app.ui.overlay.BannerOverlayView;

/**
 * The vivo banner: the SDK's template (native express) ad of the banner's placement, shown in the
 * app's banner overlay.
 */
public class VivoBannerAgent {
    /**
     * Overlays by request id; an entry stays until closeBanner removes it, so a reopen can find
     * the earlier overlay.
     */
    private final SparseArray<BannerOverlayView> banners = new SparseArray<>();

    public void loadBanner(final AdRequest request) {
        AdParams params = new AdParams.Builder(request.getPosId()).build();
        // The Activity is taken from AdHost at load time; each listener callback records the
        // matching event on the request.
        new UnifiedVivoNativeExpressAd(AdHost.obtain().getActivity(), params, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                AdContainer content = new AdContainer(AdHost.obtain().getApplication(), request);
                content.bind(view);
                // attach files the request in AdManager by id first, so the content can already be
                // looked up when ready is reported.
                request.attach(content);
                request.markReady();
                request.notifyReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // The mediation code and message stay empty; the SDK's number becomes text, so
                // code 5 is recorded as "5".
                request.notifyLoadFailed("", "", error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                request.notifyShow();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                request.notifyClick();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // A close from the SDK takes the same teardown path as one asked for by the game.
                closeBanner(request);
            }
        }).loadAd();
    }

    public void openBanner(AdRequest request, AdShowParams showParams) {
        AdContainer content = AdManager.getInstance().getAdHolder(request);
        // Content that was never loaded or was already cleared, or missing show params, ends here
        // with an all-empty show error.
        if (content == null || showParams == null) {
            request.notifyShowError("", "", "", "");
            return;
        }
        BannerOverlayView previous = banners.get(request.getId());
        // An overlay without a parent is off screen, so a new one is made and replaces it in the
        // map.
        if (previous != null && previous.getParent() != null) {
            // still on screen: the overlay reports the repeated show
            previous.showAd(showParams);
            return;
        }
        BannerOverlayView banner = new BannerOverlayView(showParams.getActivity(), content);
        banners.put(request.getId(), banner);
        banner.showAd(showParams);
    }

    public void closeBanner(AdRequest request) {
        BannerOverlayView banner = banners.get(request.getId());
        // Removing first means a second close finds no overlay; the store is still cleared and the
        // close still recorded.
        banners.remove(request.getId());
        if (banner != null) {
            banner.destroy();
        }
        AdManager.getInstance().clear(request.getId());
        request.notifyClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        // Drops only the stored ad and its content; no overlay is touched and no event is
        // recorded.
        AdManager.getInstance().clear(request.getId());
    }
}
