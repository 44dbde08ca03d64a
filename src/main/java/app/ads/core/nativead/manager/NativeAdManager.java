/*
 * Keeps two registries keyed by request id, one for ad containers and one for the overlay views
 * showing them, and builds, shows and tears down those views. dispatchNativeAd looks up the
 * container for a request, picks a view class from the request's type and open type, and posts
 * show to run 200 ms later; openEmbeddedAd and showNatSplash build a BannerOverlayView and call
 * show at once. show registers the view under the request id and installs a close listener that
 * removes both the view entry and the data entry. A view whose request id is -1 is never
 * registered, because negative ids are skipped, and closing it clears nativeSplashView instead.
 */
package app.ads.core.nativead.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.shell.AdActivity;

import java.util.List;

import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import ads.mediation.base.AdRequest;
import ads.mediation.core.base.AdManager;
import ads.mediation.base.AdShowParams;
import app.ads.banner.container.AdContainer;
import app.ads.banner.container.view.AppEntry;
import app.ads.banner.container.view.OverlayLayoutHolder;
import app.ads.core.nativead.view.DoubleAdView;
import app.ui.overlay.BannerOverlayView;
import app.text.codec.crypt.impl.StringDecoder;
import app.text.codec.crypt.impl.StringDecoder2;

public class NativeAdManager {
    /**
     * Containers keyed by request id; putNativeData keeps the first container stored for an id and
     * ignores later ones.
     */
    private SparseArray<AdContainer> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, keyed by request id; show fills it and the close listener installed
     * in show empties it.
     */
    private SparseArray<OverlayLayoutHolder> nativeViewArray = new SparseArray<>();
    /**
     * The current splash view, tracked outside nativeViewArray; showNatSplash destroys the
     * previous one before replacing it.
     */
    private BannerOverlayView nativeSplashView;

    public String TAG = StringDecoder.decode(new byte[]{}, 38);


    /**
     * Forwards a message to the view registered under msgId; only msgType 1, marked as an ad
     * click, is handled, and it calls the view's onClick.
     */
    public void eventCallBack(int msgId, int msgType, Object msg) {
        OverlayLayoutHolder baseNativeView = nativeViewArray.get(msgId);
        switch (msgType) {
            case 1://广告点击
                baseNativeView.onClick();
                break;
        }
    }

    public void showNatSplash(AdContainer baseNativeData) {
        // Destroying the old view first leaves at most one splash view alive, since the field is
        // overwritten just below.
        if (nativeSplashView != null) {
            nativeSplashView.destroy();
        }
        AdRequest adData = baseNativeData.getAdData();
        nativeSplashView = new BannerOverlayView(AdHost.obtain().getApplication(), (AdContainer) baseNativeData);
        // The show params come from AdManager's conversion of the request, not from the caller.
        show(adData, AdManager.getInstance().toShowParams(adData), nativeSplashView);
    }


    public boolean closeEmbeddedAd(AdRequest adData) {
        // Merges the incoming request into the stored one with the same id and destroys the
        // matching view if there is one; when no stored request exists, nothing changes.
        AdRequest oldUpdata = AdManager.getInstance().getAdById(adData.getId());
        if (oldUpdata != null) {
            oldUpdata.update(adData);
            OverlayLayoutHolder adViewListener = nativeViewArray.get(adData.getId());
            if (adViewListener != null) {
                adViewListener.destroy();
            }
        }
        return false;
    }

    /**
     * 插入广告view
     */
    public void putBaseNativeView(int baseViewId, OverlayLayoutHolder baseNativeView) {
        // Because negative ids are skipped, getBaseNativeViewById can never return a view for a
        // request with id -1.
        if (baseViewId < 0) return;
        nativeViewArray.put(baseViewId, baseNativeView);
    }

    /**
     * 移除广告view
     */
    public void removeBaseNativeView(int baseViewId) {
        if (baseViewId < 0) return;
        nativeViewArray.remove(baseViewId);
    }

    /**
     * 通过viewId获取广告view
     */
    public OverlayLayoutHolder getBaseNativeViewById(int baseViewId) {
        OverlayLayoutHolder baseViewArrayValue = null;
        if (baseViewId >= 0) {
            baseViewArrayValue = nativeViewArray.get(baseViewId);
        }
        return baseViewArrayValue;
    }

    /**
     * 插入广告data
     */
    public void putNativeData(int dataId, Object baseNativeData) {
        if (dataId < 0) return;
        // Duplicate puts are ignored: if id 3 already holds container A, putting B for id 3 leaves
        // A in place.
        if (nativeDataArray.get(dataId) == null) {
            nativeDataArray.put(dataId, (AdContainer) baseNativeData);
        }
    }

    /**
     * 移除广告data
     */
    public void removeNativeData(int dataId) {
        // Unlike the other accessors there is no negative-id guard; removing an id that is absent
        // only writes a log line.
        LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 97));
        if (nativeDataArray.get(dataId) != null) {
            LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 125) + dataId + StringDecoder2.decode(new byte[]{}, 9) + nativeDataArray.size());
            nativeDataArray.remove(dataId);
            LogUtils.logDebug(TAG, StringDecoder.decode(new byte[]{}, 100) + nativeDataArray.size());
        } else {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 105) + dataId);
        }
    }

    /**
     * 通过dataId获取广告data
     */
    public Object getNativeDataById(int dataId) {
        AdContainer baseNativeDataValue = null;
        if (dataId >= 0) {
            baseNativeDataValue = nativeDataArray.get(dataId);
        }
        return baseNativeDataValue;
    }

    /**
     * 打开某个位置插入广告
     */
    public boolean dispatchNativeAd(final AdRequest adData, final AdShowParams adShowParams) {
        // Returns false when AdManager has no container for the request or no view could be built,
        // and true once show has been scheduled, or in the one case below where a null view still
        // counts as handled.
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 236) + adData.getId());
        String needType = adData.getType();
        final AdContainer nativeData = AdManager.getInstance().getAdHolder(adData);
        final Context context = AdHost.obtain().getApplication();
        final AdContainer container = (AdContainer) nativeData;
        String source = adData.getSource();
        if (nativeData == null) {
            LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 29));
            return false;
        } else {
            // map the ad type to a branch index
            int typeIndex = -1;
            // Same scheme Java uses for a switch on strings: the hash picks a candidate and equals
            // confirms it, so a different string with a colliding hash leaves typeIndex at -1 and
            // lands in the default branch.
            switch (needType.hashCode()) {
                case 115328330:
                    if (needType.equals(StringDecoder2.decode(new byte[]{}, 19))) {
                        typeIndex = 0;
                    }
                    break;
                case -1643404568:
                    if (needType.equals(StringDecoder.decode(new byte[]{}, 184))) {
                        typeIndex = 1;
                    }
                    break;
                case 108417:
                    if (needType.equals(StringDecoder.decode(new byte[]{}, 37))) {
                        typeIndex = 2;
                    }
                    break;
            }
            final OverlayLayoutHolder adViewListener;
            switch (typeIndex) {
                case 0: {
                    // For type index 0, one open-type value delegates to getMsgViewByOpentype, and
                    // any other value gets a plain BannerOverlayView with the request params
                    // adjusted around it.
                    if (adData.getOpenType().equals(StringDecoder.decode(new byte[]{}, 195))) {
                        adViewListener = getMsgViewByOpentype(context, adData, container);
                    } else {
                        // Copies the value of one param to another key before the view is
                        // constructed; a further param is written only after construction.
                        adData.putParam(StringDecoder2.decode(new byte[]{}, 17), adData.getParam(StringDecoder2.decode(new byte[]{}, 121)));
                        adViewListener = new BannerOverlayView(context, container);
                        adData.putParam(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 110));
                    }
                    break;
                }
                case 1: {
                    adViewListener = new BannerOverlayView(context, container);
                    break;
                }
                case 2: {
                    adViewListener = getMsgViewByOpentype(context, adData, container);
                    if (adViewListener == null) {
                        String pluginType = StringDecoder.decode(new byte[]{}, 110);
                        // A null view counts as success only when the open type equals this value;
                        // any other null falls through to the error path below.
                        if (pluginType.equals(adData.getOpenType())) {
                            return true;
                        }
                    }
                    break;
                }
                default: {
                    // Unknown types record an error on the request and drop its container from
                    // nativeDataArray before returning false.
                    adData.setError(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 236) + source);
                    LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 53) + source);
                    removeNativeData(adData.getId());
                    return false;
                }
            }
            // Reached when getMsgViewByOpentype produced nothing; the error is recorded and the
            // container dropped, as for unknown types.
            if (adViewListener == null) {
                adData.setError(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 194));
                LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 220));
                removeNativeData(adData.getId());
                return false;
            } else {
                // show runs 200 ms later through ThreadHelper, so this method returns true before
                // the view is registered in nativeViewArray; a lookup right after returning will
                // not find it yet.
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {

                        show(adData, adShowParams, adViewListener);
                    }
                }, 200l);
                return true;
            }
        }

    }


    public boolean openEmbeddedAd(AdContainer baseNativeData, AdShowParams adShowParams) {
        // Any Throwable from building or showing the view is caught and reported as false; unlike
        // dispatchNativeAd, the view is shown at once.
        try {
            OverlayLayoutHolder adViewPage = new BannerOverlayView(AdHost.obtain().getApplication(), (AdContainer) baseNativeData);
            show(baseNativeData.getAdData(), adShowParams, adViewPage);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    private OverlayLayoutHolder getMsgViewByOpentype(Context context, AdRequest adData, AdContainer container) {
        // Chooses a view from the open type and, for some open types, the numeric open-type code;
        // it returns null when the open type matches no case, or when it starts AdActivity instead
        // of building a view.
        OverlayLayoutHolder adViewPage = null;
        String openType = adData.getOpenType();
        int openTypeCode = adData.getOpenTypeCode();
        // map the open type to a branch index
        int openTypeIndex = -1;
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    openTypeIndex = 2;
                }
                break;
            case -985760068:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 211))) {
                    openTypeIndex = 3;
                }
                break;
            case -895866265:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 17))) {
                    openTypeIndex = 4;
                }
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 158))) {
                    openTypeIndex = 1;
                }
                break;
            case 3226745:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 158))) {
                    openTypeIndex = 0;
                }
                break;
            case 112202875:
                if (openType.equals(StringDecoder2.decode(new byte[]{}, 2))) {
                    openTypeIndex = 5;
                }
                break;
        }
        // Branches 0, 1 and 4 build a BannerOverlayView whatever the code is, and branch 2 does
        // the same in all three of its code ranges.
        switch (openTypeIndex) {
            case 0: {
                adViewPage = new BannerOverlayView(context, container);
                break;
            }
            case 1: {
                adViewPage = new BannerOverlayView(context, container);
                break;
            }
            case 4: {
                adViewPage = new BannerOverlayView(context, container);
                break;
            }
            case 3: {
                switch (openTypeCode) {
                    case 16:
                    case 17:
                    case 18: {
                        adViewPage = new BannerOverlayView(context, container);
                        break;
                    }
                    case 27: {
                        // Code 27 looks up the ads at a position read from the params: exactly two
                        // ads with a non-empty position give a DoubleAdView for that position,
                        // fewer than two fall back to a single banner, and more than two, or two
                        // with an empty position, leave the result null.
                        String newPosition = adData.getParam(StringDecoder.decode(new byte[]{}, 196));
                        List<AdRequest> ads = AdManager.getInstance().getAdsByPosition(newPosition);
                        if (!TextUtils.isEmpty(newPosition) && ads.size() == 2) {
                            adViewPage = new DoubleAdView(context, newPosition);
                        } else if (ads != null && ads.size() < 2) {
                            adViewPage = new BannerOverlayView(context, container);
                        }
                        break;
                    }
                    default: {
                        adViewPage = new BannerOverlayView(context, container);
                    }
                }
                break;
            }
            case 2: {
                if (openTypeCode == 5) {
                    adViewPage = new BannerOverlayView(context, container);
                } else if (openTypeCode > 5 && openTypeCode < 9) {
                    adViewPage = new BannerOverlayView(context, container);
                } else {
                    adViewPage = new BannerOverlayView(context, container);
                }
                break;
            }
            case 5: {
                // Index 5 shows the ad in AdActivity and passes the request id as an extra.
                // NEW_TASK is required because the context is the application, not an activity.
                // adViewPage stays null on this path.
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 27), adData.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
        }
        return adViewPage;
    }

    private void show(final AdRequest adData, final AdShowParams adShowParams, final OverlayLayoutHolder adViewPage) {
        // The listener is set before the view is registered and shown, so a close fired during
        // showAd still removes the entries that were just put.
        adViewPage.setListener(new AppEntry() {
            @Override
            public void onClose() {
                // Views with id -1 were never put in either array, so only the splash field is
                // cleared for them.
                if (adData.getId() != -1) {
                    removeBaseNativeView(adData.getId());
                    removeNativeData(adData.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adData.getId(), adViewPage);
        // The caller's params take priority; null falls back to params that AdManager derives from
        // the request.
        if (adShowParams != null)
            adViewPage.showAd(adShowParams);
        else
            adViewPage.showAd(AdManager.getInstance().toShowParams(adData));
    }

    public void closeNativeAD(String adPosition) {
        AdRequest adData;
        try {
            // Scans the stored containers for the first one whose request position equals
            // adPosition and that has a registered view, destroys that view and stops, so only one
            // view closes per call even if several share the position. Exceptions raised during
            // the scan are logged rather than thrown.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                adData = nativeDataArray.valueAt(i).getAdData();
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 91) + adData.getAdPosition());
                if (TextUtils.equals(adData.getAdPosition(), adPosition) && null != nativeViewArray.get(adData.getId())) {
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 6) + adData.getId());
                    closeNativeAdById(adData.getId());
                    break;
                }
            }
            return;
        } catch (Exception e) {
            LogUtils.logError(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 191), e);
        }
    }

    public void closeNativeAdById(int adId) {
        // Only destroys the view and leaves both arrays untouched; removing their entries is left
        // to the close listener installed in show.
        OverlayLayoutHolder baseNativeViewById = getBaseNativeViewById(adId);
        if (baseNativeViewById != null) {
            baseNativeViewById.destroy();
        }
    }

    private OverlayLayoutHolder getMsgViewByOpentype(Context context, List<AdRequest> ads, List<AdContainer> containers) {
        for (int i = 0; i < ads.size(); i++) {
            if (!ads.get(i).getOpenType().equals(StringDecoder2.decode(new byte[]{}, 246))) {
                return null;
            }
        }
        return null;
    }
}
