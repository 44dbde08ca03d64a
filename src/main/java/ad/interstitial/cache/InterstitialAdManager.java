/*
 * Wraps the SDK's interstitial ads so that each AdRequest gets one ad object, stored in ads under
 * the request's id. loadAd builds the ad on the host activity and attaches two listeners that turn
 * SDK callbacks into AdRequest state changes and notifications. showAd later looks the ad up by id
 * and shows it as a plain or a video ad. Entries leave the map on load failure, video error,
 * close, releaseAd or removeAd, so showAd only finds an ad after loadAd and before any of these.
 */
package ad.interstitial.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import app.common.lang.text.codec.StringDecoder;
import app.common.lang.text.codec.TextDecoder;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.core.tracking.state.ShowTracker;
import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;

public class InterstitialAdManager {

    // Loaded ads keyed by request id.
    public SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<>();

    public InterstitialAdManager() {

    }

    public void loadAd(final AdRequest adRequest) {

        String posId = adRequest.getPosId();
        AdParams.Builder builder = new AdParams.Builder(posId);
        // Each listener closes over this one adRequest, so its callbacks update only that request
        // and only that request's map entry.
        UnifiedVivoInterstitialAd vivoInterstitialAd = new UnifiedVivoInterstitialAd(AdHost.obtain().getActivity(), builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 95), TextDecoder.decode(new byte[]{}, 55));

                if (adRequest != null) {
                    adRequest.markReady();
                    adRequest.notifyReady();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 82), TextDecoder.decode(new byte[]{}, 224));

                if (adRequest != null) {
                    adRequest.markShown();
                }

                // Stores the request's start time in a static field that every request shares, so
                // each newly shown ad overwrites the value left by the previous one.
                ShowTracker.startTimeMillis = adRequest.getStartTime();
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 74) + ShowTracker.startTimeMillis);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logInfo(TextDecoder.decode(new byte[]{}, 77), TextDecoder.decode(new byte[]{}, 73) + vivoAdError.toString());

                if (adRequest != null) {
                    adRequest.notifyAdFailed(StringDecoder.decode(new byte[]{}, 229), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                    // Dropping the entry after a failed load makes a later showAd for this id
                    // report a show error instead of showing a failed ad.
                    ads.remove(adRequest.getId());
                }
            }


            @Override
            public void onAdClick() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 187), TextDecoder.decode(new byte[]{}, 244));

                if (adRequest != null) {
                    adRequest.notifyClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 123));

                if (adRequest != null) {
                    // Closing goes through releaseAd, so the request is destroyed and reset as
                    // well as removed from the map.
                    releaseAd(adRequest);
                }
            }
        });
        // Most video callbacks only log; onVideoError is the one that changes request state.
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 171), TextDecoder.decode(new byte[]{}, 96));
            }

            @Override
            public void onVideoPlay() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 107));
            }

            @Override
            public void onVideoCompletion() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 169), TextDecoder.decode(new byte[]{}, 56));
            }

            @Override
            public void onVideoPause() {
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 238), TextDecoder.decode(new byte[]{}, 81));
            }

            @Override
            public void onVideoCached() {
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 142));
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 100) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 90) + vivoAdError.getMsg());
                if (adRequest != null) {
                    // Unlike a load failure, a video error also resets the request's state before
                    // its entry is dropped.
                    adRequest.notifyVideoError("", vivoAdError.getMsg());
                    adRequest.resetState();
                    ads.remove(adRequest.getId());
                }
            }
        });
        // The entry is stored after both listeners are attached but before loading starts, so
        // failure callbacks that fire during loading find it to remove. Loading the same id again
        // replaces the earlier ad in the map.
        ads.put(adRequest.getId(), vivoInterstitialAd);

        String type = adRequest.getType();
        // The request type picks the load call, loadAd on a match and loadVideoAd otherwise.
        // showAd compares against its own constant, so the load and show paths are chosen by
        // separate checks.
        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 28))) {
            vivoInterstitialAd.loadAd();
        } else {
            vivoInterstitialAd.loadVideoAd();
        }
    }

    public void showAd(AdRequest adRequest, AdShowParams showParams) {
        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 157) + adRequest.getId());
        // A missing entry means the ad was never loaded, or it has already failed, closed, been
        // released or been removed.
        UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = ads.get(adRequest.getId());
        if (unifiedVivoInterstitialAd != null) {
            String type = adRequest.getType();
            if (TextUtils.equals(type, TextDecoder.decode(new byte[]{}, 254))) {
                unifiedVivoInterstitialAd.showAd();
            } else {
                unifiedVivoInterstitialAd.showVideoAd(showParams.getActivity());
            }
        } else if (adRequest != null) {
            // When no ad is stored for the id, the request is told that showing failed.
            adRequest.notifyShowError(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 194), "", "");
        }
    }

    public void releaseAd(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.destroy();
            adRequest.resetState();
            ads.remove(adRequest.getId());
        }
    }

    /**
     * Unlike releaseAd, this only forgets the ad; the request is neither destroyed nor reset.
     */
    public void removeAd(AdRequest adRequest) {
        if (adRequest != null) {
            ads.remove(adRequest.getId());
        }
    }


}
