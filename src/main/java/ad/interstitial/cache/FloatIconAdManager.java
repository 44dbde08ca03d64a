/*
 * Manages vivo float icon ads, keeping one ad object per AdRequest id in a SparseArray from load
 * until close, timeout, failure or teardown. loadIconAD creates and stores the ad, and its
 * listener passes ready, show, click and failure events back to the same AdRequest. openIconAd
 * reads size and position values from the request and shows the stored ad. onAdClose goes through
 * closeIconAd, which destroys the ad, re-enables loading and replays any request held in tADParam.
 * canLoadIconAD gates loading across these calls, and openADed tells show-time failures apart from
 * load failures.
 */
package ad.interstitial.cache;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Keyed by AdRequest id. Entries are added in loadIconAD and removed on close, timeout,
     * failure or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set false when an ad becomes ready and true again only in closeIconAd, so no new load starts
     * between a ready ad and its close.
     */
    private boolean canLoadIconAD = true;
    /**
     * True from openIconAd until onAdClose. onAdFailed reads it to choose which failure report to
     * send.
     */
    private boolean openADed = false;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    private AdRequest tADParam;

    /**
     * Destroys and drops the ad without recording a close or re-enabling loading. An unknown id is
     * ignored.
     */
    public void clearTimeOutAd(AdRequest adRequest){
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adRequest.getId());
        if(iconAd == null){
            return;
        }
        iconAd.destroy();
        iconAdArray.remove(adRequest.getId());
    }
    public void closeIconAd(AdRequest adRequest) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adRequest.getId());
        // With no stored ad, an error is reported and the loading gate stays as it was.
        if (iconAd == null) {
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 12), "", "");
            return;
        }
        adRequest.recordClose();
        iconAd.destroy();
        iconAdArray.remove(adRequest.getId());
        canLoadIconAD = true;
        // Runs after canLoadIconAD is reset, because otherwise loadIconAD would return at once.
        // The field is cleared first so the held request is replayed only once.
        if(tADParam != null){
            AdRequest request = tADParam;
            tADParam = null;
            loadIconAD(request);
        }
    }

    public void loadIconAD(final AdRequest adRequest) {
        // Returns silently while a ready ad is still open, without calling back to the request.
        if (!canLoadIconAD) {
            return;
        }
        AdParams adParams = new AdParams.Builder(adRequest.getPosId()).build();
        UnifiedVivoFloatIconAd tempIconAd = new UnifiedVivoFloatIconAd(AdHost.obtain().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 152) + adRequest.getId());
                // Blocks further loads until this ad is closed.
                canLoadIconAD = false;
                adRequest.reportReady();
                adRequest.notifyReady();
            }

            @Override
            public void onAdClose() {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 47));
                openADed = false;
                closeIconAd(adRequest);
            }

            @Override
            public void onAdShow() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 185));
                adRequest.reportShow();
                adRequest.notifyShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 233) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 129) + vivoAdError.getMsg());
                iconAdArray.remove(adRequest.getId());
                // While shown, a failure counts as a show failure and also records a close. Before
                // showing, it is reported as a load failure.
                if (openADed) {
                    adRequest.reportFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adRequest.recordClose();
                } else {
                    adRequest.reportLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 12));
                adRequest.recordClick();
            }
        });
        // Stored before loadAd so that callbacks and openIconAd can find the ad by this id.
        iconAdArray.put(adRequest.getId(), tempIconAd);
        tempIconAd.loadAd();


    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd icon = iconAdArray.valueAt(i);
            // Null values are skipped, and clear afterwards empties the map.
            if (icon != null) {
                icon.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(AdRequest adRequest, AdShowParams adShowParams) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adRequest.getId());
        // Show parameters, then their activity, then the stored ad are checked in turn. Each
        // missing one reports an error and returns without showing.
        if (adShowParams == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 238), "", "");
            return;
        }
        if (adShowParams.getActivity() == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 191), "", "");
            return;
        }
        if (iconAd == null) {
            adRequest.reportError(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 15), "", "");
            return;
        }
        // -2 (WRAP_CONTENT) is used wherever a value is not configured
        int x = -2;
        int y = -2;
        int width = -2;
        int height = -2;
        // An empty parameter keeps -2. A value such as "120" sets width to 120, and a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        String sx = adRequest.getParam(StringDecoder2.decode(new byte[]{}, 228));
        if (sx.length() > 0) {
            width = Integer.parseInt(sx);
        }
        String sy = adRequest.getParam(StringDecoder2.decode(new byte[]{}, 187));
        if (sy.length() > 0) {
            height = Integer.parseInt(sy);
        }
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
        String left = adRequest.getParam(StringDecoder.decode(new byte[]{}, 34));
        // x and y default to -2 the same way and are used both as the left and top margins and as
        // the showAd position.
        if (left.length() > 0) {
            x = Integer.parseInt(left);
        }
        String bottom = adRequest.getParam(StringDecoder2.decode(new byte[]{}, 51));
        if (bottom.length() > 0) {
            y = Integer.parseInt(bottom);
        }
        flp.setMargins(x, y, -1, -1);
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 121) + adRequest.getType() + StringDecoder.decode(new byte[]{}, 70) + x + StringDecoder2.decode(new byte[]{}, 246) + y + StringDecoder.decode(new byte[]{}, 52) + width + StringDecoder.decode(new byte[]{}, 203) + height);
        // Set before showAd so that a failure during showing goes through the show-failure branch
        // in onAdFailed.
        openADed = true;
        iconAd.showAd(adShowParams.getActivity(), x, y);
    }
}
