/*
 * Bridges a mediation splash request to the vivo unified splash SDK. loadSplash may hold back the
 * first load until three seconds after the ad manager's init time, then fetchSplashAD builds the
 * SDK parameters and a listener that routes every SDK event. A request counts as tracked when
 * adData is non-null with an id other than -1: its events go to that AdRequest, and ready views
 * are cached by id for openSplash. Any other request reports through the static AdRequest.report
 * with the placement id and places its view in the shared container directly. openAd and closeAd
 * both clear that shared container.
 */
package ad.mediation.platform.vivo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ads.mediation.base.AdRequest;
import ads.mediation.core.base.AdManager;
import ads.mediation.base.AdShowParams;
import app.cache.timing.DeviceInfo;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.ads.splash.AdHost;
import app.config.loader.SplashConfig;
import ad.interstitial.cache.sdk.AdManagerInstance;
import ad.res.text.codec.decode.StringDecoder;
import ad.res.text.codec.decode.StringDecoder2;

public class VivoSplashAdapter {
    private static final String TAG = null;
    /**
     * Only the first loadSplash call looks at the startup window. The flag is cleared before the
     * delay decision, so later calls load at once even while the first is still waiting.
     */
    private boolean isFirstTime = true;
    private UnifiedVivoSplashAd vivoSplashAd;
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private View mAdView;

    public void loadSplash(String placementId, final AdRequest adData, final AdShowParams shower) {
        if (isFirstTime) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 120));
            isFirstTime = false;
            // Example: a call 1200 ms after init gives timeRunning 1200 and a delay of 1800 ms, so
            // the load starts about 3000 ms after init. A value of zero, a negative value or one
            // of 3000 or more skips the delay.
            long timeRunning = System.currentTimeMillis() - AdManagerInstance.getInstance().getInitTime();
            // The first request coming right after initialization is postponed
            if (timeRunning < 3000L && timeRunning > 0L) {
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 175));
                        // The Activity is fetched when the delayed task runs, not when it is
                        // scheduled.
                        fetchSplashAD(AdHost.obtain().getActivity(), placementId, adData, shower);
                    }
                }, 3000L - timeRunning);
                return;
            }
        }
        fetchSplashAD(AdHost.obtain().getActivity(), placementId, adData, shower);
    }

    private void fetchSplashAD(final Activity activity, final String placementId, final AdRequest adData, final AdShowParams shower) {
        // Without a tracked ad data entry, a view from the splash config is added to the container
        if (adData == null || adData.getId() == -1) {
            // For an untracked request, a config-made view fills the container (-1 is
            // MATCH_PARENT) while the ad loads. It stays until openAd or closeAd clears the
            // container.
            final View view = SplashConfig.getConfig().createView(activity, SplashConfig.getConfig().getPlacementId());
            AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 102)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 155),
                StringDecoder2.decode(new byte[]{}, 86) + (adData != null ? adData.getId() : -1));
        AdParams.Builder adParamsBuilder = new AdParams.Builder(placementId);
        // The SDK is given 3000 ms to fetch. Orientation 2 is chosen for landscape and 1 for any
        // other layout.
        adParamsBuilder.setFetchTimeout(3000);
        if (DeviceInfo.isLandscape(activity)) {
            adParamsBuilder.setSplashOrientation(2);
        } else {
            adParamsBuilder.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(final VivoAdError error) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 53) + error.getCode() + StringDecoder.decode(new byte[]{}, 162) + error.getMsg());
                // A tracked request gets the error code as a string plus the message. Either
                // branch then calls closeAd, which removes the placeholder view.
                if (adData != null && adData.getId() != -1) {
                    adData.reportFail(StringDecoder2.decode(new byte[]{}, 138), "", "" + error.getCode(), error.getMsg());
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 48), AdRequest.Event.FAILED, placementId);
                }
                closeAd(placementId, adData);
            }

            @Override
            public void onAdReady(final View view) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 249));
                if (adData != null && adData.getId() != -1) {
                    // Caching the view under the request id lets openSplash show it again later.
                    // openAd runs at once with the caller's shower.
                    mAdViewArray.put(adData.getId(), view);
                    adData.markReady();
                    openAd(view, adData, shower);
                } else {
                    // The untracked view is kept in mAdView and openAd gets a null shower. That
                    // sends it to the branch that adds mAdView to the container.
                    mAdView = view;
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 64), AdRequest.Event.READY, placementId);
                    openAd(view, adData, null);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 202));
                if (adData != null && adData.getId() != -1) {
                    adData.handleShow();
                } else {
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 76), AdRequest.Event.SHOW, placementId);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 212));
                if (adData != null && adData.getId() != -1) {
                    adData.handleClick();
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 16), AdRequest.Event.CLICK, placementId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 169));
                if (adData != null && adData.getId() != -1) {
                    // Skip and time-over are handled alike. A tracked request is dismissed, while
                    // an untracked one reports COMPLETE and then DISMISS, in that order, before
                    // closeAd.
                    adData.dismiss();
                } else {
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 139), AdRequest.Event.COMPLETE, placementId);
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 204), AdRequest.Event.DISMISS, placementId);
                }
                closeAd(placementId, adData);
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 137));
                if (adData != null && adData.getId() != -1) {
                    adData.dismiss();
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 77), AdRequest.Event.COMPLETE, placementId);
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 53), AdRequest.Event.DISMISS, placementId);
                }
                closeAd(placementId, adData);
            }
        }, adParamsBuilder.build());
        vivoSplashAd.loadAd();
    }

    /**
     * An untracked request only reports CLOSE. A tracked one has its cached view dropped from the
     * map and the request released, so openSplash for that id fails afterwards. In both cases the
     * container is emptied and mAdView reset, so an untracked openAd has nothing to add until the
     * next onAdReady.
     */
    private void closeAd(String placementId, AdRequest adData) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 26));
        if (adData == null || adData.getId() == -1) {
            AdRequest.report(StringDecoder.decode(new byte[]{}, 239), AdRequest.Event.CLOSE, placementId);
        } else {
            mAdView = mAdViewArray.get(adData.getId());
            mAdViewArray.remove(adData.getId());
            adData.release();
        }
        AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 25)).removeAllViews();
        mAdView = null;
    }

    /**
     * The container is always cleared first, which also removes the placeholder from
     * fetchSplashAD. The shower branch hands over the given view. The other branch adds mAdView,
     * not the view parameter, so a tracked request with a null shower shows only a leftover
     * untracked view, if one exists.
     */
    private void openAd(View view, AdRequest adData, AdShowParams shower) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 212),
                StringDecoder2.decode(new byte[]{}, 217) + (adData != null ? adData.getId() : -1));
        AdManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 26)).removeAllViews();
        if (adData != null && shower != null) {
            shower.show(view, StringDecoder2.decode(new byte[]{}, 28));
        } else if (mAdView != null) {
            try {
                // Any exception from addView is printed and swallowed, leaving the container
                // empty.
                AdManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 130)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 58));
        }
    }

    public void openSplash(AdRequest adData, AdShowParams shower) {
        // adData must be non-null because its id is read directly. A view is found only after
        // onAdReady cached it and before closeAd removed it, so repeated calls in that window show
        // the same view. Without a cached view the request is notified of failure.
        View view = mAdViewArray.get(adData.getId());
        if (view != null) {
            openAd(view, adData, shower);
        } else {
            adData.notifyFail(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 106), "", "");
        }
    }

    public void clearTimeOutAd(AdRequest adData) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

}
