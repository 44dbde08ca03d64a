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
    private boolean isFirstTime = true;
    private UnifiedVivoSplashAd vivoSplashAd;
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private View mAdView;

    public void loadSplash(String placementId, final AdRequest adData, final AdShowParams shower) {
        if (isFirstTime) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 120));
            isFirstTime = false;
            long timeRunning = System.currentTimeMillis() - AdManagerInstance.getInstance().getInitTime();
            // The first request coming right after initialization is postponed
            if (timeRunning < 3000L && timeRunning > 0L) {
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 175));
                        fetchSplashAD(AdHost.obtain().getActivity(), placementId, adData, shower);
                    }
                }, 3000L - timeRunning);
                return;
            }
        }
        fetchSplashAD(AdHost.obtain().getActivity(), placementId, adData, shower);
    }

    private void fetchSplashAD(final Activity activity, final String placementId, final AdRequest activityContainers, final AdShowParams adapters) {
        // Without a tracked ad data entry, a view from the splash config is added to the container
        if (activityContainers == null || activityContainers.getId() == -1) {
            final View view = SplashConfig.getConfig().createView(activity, SplashConfig.getConfig().getPlacementId());
            AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 102)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 155),
                StringDecoder2.decode(new byte[]{}, 86) + (activityContainers != null ? activityContainers.getId() : -1));
        AdParams.Builder adParamsBuilder = new AdParams.Builder(placementId);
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
                if (activityContainers != null && activityContainers.getId() != -1) {
                    activityContainers.reportFail(StringDecoder2.decode(new byte[]{}, 138), "", "" + error.getCode(), error.getMsg());
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 48), AdRequest.Event.FAILED, placementId);
                }
                closeAd(placementId, activityContainers);
            }

            @Override
            public void onAdReady(final View view) {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 249));
                if (activityContainers != null && activityContainers.getId() != -1) {
                    mAdViewArray.put(activityContainers.getId(), view);
                    activityContainers.markReady();
                    openAd(view, activityContainers, adapters);
                } else {
                    mAdView = view;
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 64), AdRequest.Event.READY, placementId);
                    openAd(view, activityContainers, null);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 202));
                if (activityContainers != null && activityContainers.getId() != -1) {
                    activityContainers.handleShow();
                } else {
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 76), AdRequest.Event.SHOW, placementId);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 212));
                if (activityContainers != null && activityContainers.getId() != -1) {
                    activityContainers.handleClick();
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 16), AdRequest.Event.CLICK, placementId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 169));
                if (activityContainers != null && activityContainers.getId() != -1) {
                    activityContainers.dismiss();
                } else {
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 139), AdRequest.Event.COMPLETE, placementId);
                    AdRequest.report(StringDecoder.decode(new byte[]{}, 204), AdRequest.Event.DISMISS, placementId);
                }
                closeAd(placementId, activityContainers);
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 137));
                if (activityContainers != null && activityContainers.getId() != -1) {
                    activityContainers.dismiss();
                } else {
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 77), AdRequest.Event.COMPLETE, placementId);
                    AdRequest.report(StringDecoder2.decode(new byte[]{}, 53), AdRequest.Event.DISMISS, placementId);
                }
                closeAd(placementId, activityContainers);
            }
        }, adParamsBuilder.build());
        vivoSplashAd.loadAd();
    }

    private void closeAd(String placementId, AdRequest activityContainers) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 26));
        if (activityContainers == null || activityContainers.getId() == -1) {
            AdRequest.report(StringDecoder.decode(new byte[]{}, 239), AdRequest.Event.CLOSE, placementId);
        } else {
            mAdView = mAdViewArray.get(activityContainers.getId());
            mAdViewArray.remove(activityContainers.getId());
            activityContainers.release();
        }
        AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 25)).removeAllViews();
        mAdView = null;
    }

    private void openAd(View view, AdRequest activityContainers, AdShowParams adapters) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 212),
                StringDecoder2.decode(new byte[]{}, 217) + (activityContainers != null ? activityContainers.getId() : -1));
        AdManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 26)).removeAllViews();
        if (activityContainers != null && adapters != null) {
            adapters.show(view, StringDecoder2.decode(new byte[]{}, 28));
        } else if (mAdView != null) {
            try {
                AdManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 130)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 58));
        }
    }

    public void openSplash(AdRequest activityContainers, AdShowParams adapters) {
        View view = mAdViewArray.get(activityContainers.getId());
        if (view != null) {
            openAd(view, activityContainers, adapters);
        } else {
            activityContainers.notifyFail(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 106), "", "");
        }
    }

    public void clearTimeOutAd(AdRequest activityContainers) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

}
