/*
 * Loads and shows vivo unified reward video ads, keeping one ad object per request id and relaying
 * the SDK's callbacks to that AdRequest. loadAd builds the ad with a listener, stores it in
 * videoAdArray and starts loading. showAd looks the ad up by the same id, attaches a media
 * listener and shows it on the caller's activity. When the ad closes, releaseAd reports either a
 * reward or a show error, then a close, and drops the entry. The rewardVerified flag is shared by
 * every ad in the array, so only one show at a time is tracked correctly.
 */
package ad.interstitial.cache;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ads.mediation.core.base.AdManager;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.core.tracking.state.ShowTracker;
import app.cache.timing.LogUtils;
import ads.security.strings.codec.impl.StringDecoder;
import ads.security.strings.codec.impl.StringDecoder2;

public class RewardVideoManager
{
    /**
     * Keyed by AdRequest id. Entries are added in loadAd and removed by releaseAd or removeAd;
     * loading twice with the same id replaces the earlier ad object.
     */
    public SparseArray<UnifiedVivoRewardVideoAd> videoAdArray = new SparseArray<>();

    // set when the reward of the current show has been verified
    public boolean rewardVerified = false;

    /**
     * Builds AdParams from the request's position id and creates the SDK ad, whose listener
     * forwards ready, show, fail, click and close events to adRequest.
     */
    public void loadAd(final AdRequest adRequest)
    {
        //生成广告依赖的 params
        AdParams.Builder builder = new AdParams.Builder(adRequest.getPosId());
        final UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AdManager.getInstance()
                .getApplication() ,builder.build(), new UnifiedVivoRewardVideoAdListener()
        {

            @Override
            public void onAdReady()
            {
                LogUtils.logInfo(StringDecoder
                        .decode(new byte[]{}, 137), StringDecoder
                        .decode(new byte[]{}, 254) + adRequest.getId());
                // The request is marked loaded before listeners are notified, so any code reacting
                // to notifyLoaded already sees the loaded state.
                adRequest.markLoaded();
                adRequest.notifyLoaded();
            }

            @Override
            public void onAdShow()
            {
                LogUtils.logInfo(StringDecoder
                        .decode(new byte[]{}, 167), StringDecoder
                        .decode(new byte[]{}, 132));
                adRequest.notifyShown();
                // Records the show tag of the most recently displayed ad in a static field, so the
                // value is overwritten by each later show.
                ShowTracker
                        .lastShowTag = adRequest.getShowTag();
                LogUtils.logDebug(StringDecoder
                        .decode(new byte[]{}, 166), StringDecoder2
                        .decode(new byte[]{}, 202) + ShowTracker.lastShowTag);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError)
            {
                LogUtils.logInfo(StringDecoder2
                        .decode(new byte[]{}, 158), StringDecoder2
                        .decode(new byte[]{}, 27) + vivoAdError.getCode() + StringDecoder2
                        .decode(new byte[]{}, 116) + vivoAdError.getMsg());
                // The code, converted to a string, and the SDK message are passed through; the
                // failed ad object stays in videoAdArray.
                adRequest.notifyLoadFailed(StringDecoder2
                                .decode(new byte[]{}, 49), "", vivoAdError.getCode() + "",
                        vivoAdError.getMsg());
            }

            @Override
            public void onAdClose()
            {
                LogUtils.logInfo(StringDecoder
                        .decode(new byte[]{}, 172), StringDecoder
                        .decode(new byte[]{}, 18));
                // Closing hands off to releaseAd, which decides whether the close counts as
                // rewarded.
                releaseAd(adRequest);
            }

            @Override
            public void onAdClick()
            {
                LogUtils.logInfo(StringDecoder
                        .decode(new byte[]{}, 62), StringDecoder
                        .decode(new byte[]{}, 169));
                adRequest.notifyClicked();
            }

            @Override
            public void onRewardVerify()
            {
                // Writes the shared flag, not a per-request one, so it applies to whichever show
                // is current.
                rewardVerified = true;
            }
        });
        // The ad is stored before loadAd is called, so it is already in the array when the load
        // callbacks arrive.
        videoAdArray.put(adRequest.getId(), videoAd);
        videoAd.loadAd();
    }

    public void showAd(final AdRequest adRequest, final AdShowParams adShowParams)
    {
        // Without this reset, a reward verified in an earlier show would make the next close
        // report notifyRewarded.
        rewardVerified = false;
        LogUtils.logDebug(StringDecoder
                .decode(new byte[]{}, 173), StringDecoder2
                .decode(new byte[]{}, 227) + adRequest.getId());
        UnifiedVivoRewardVideoAd videoAd = videoAdArray.get(adRequest.getId());
        // A null entry means no load was started for this id, or the ad was already released or
        // removed.
        if (videoAd != null)
        {
            videoAd.setMediaListener(new MediaListener()
            {
                @Override
                public void onVideoStart()
                {
                    LogUtils.logInfo(StringDecoder2
                            .decode(new byte[]{}, 185), StringDecoder2
                            .decode(new byte[]{}, 169));
                }

                @Override
                public void onVideoPlay()
                {
                    LogUtils.logInfo(StringDecoder
                            .decode(new byte[]{}, 86), StringDecoder2
                            .decode(new byte[]{}, 208));
                }

                @Override
                public void onVideoCompletion()
                {
                    LogUtils.logInfo(StringDecoder2
                            .decode(new byte[]{}, 254), StringDecoder
                            .decode(new byte[]{}, 86));
                    LogUtils.logInfo(StringDecoder
                            .decode(new byte[]{}, 71), StringDecoder
                            .decode(new byte[]{}, 198) + adRequest.getId());
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError)
                {
                    LogUtils.logInfo(StringDecoder2
                            .decode(new byte[]{}, 138), StringDecoder2
                            .decode(new byte[]{}, 17) + vivoAdError.toString());
                    // A playback error is reported as a show error, followed by a close, without
                    // removing the array entry.
                    adRequest.notifyShowError(StringDecoder
                                    .decode(new byte[]{}, 161), "",
                            vivoAdError.getCode() + StringDecoder
                                    .decode(new byte[]{}, 111), vivoAdError.getMsg());
                    adRequest.notifyClosed();
                }

                @Override
                public void onVideoPause()
                {
                    LogUtils.logInfo(StringDecoder2
                            .decode(new byte[]{}, 148), StringDecoder2
                            .decode(new byte[]{}, 223));
                }

                @Override
                public void onVideoCached()
                {

                }
            });
            // The SDK renders the ad on the activity supplied in the show parameters.
            videoAd.showAd(adShowParams.getActivity());
        }
        else
        {
            // If no ad exists for the id, the caller still receives a show error and then a close,
            // so it is not left waiting.
            adRequest.notifyShowError(StringDecoder
                            .decode(new byte[]{}, 105), StringDecoder
                            .decode(new byte[]{}, 49), "",
                    "");
            adRequest.notifyClosed();
        }
    }

    public void releaseAd(AdRequest adRequest)
    {
        // Example: if the user closes before onRewardVerify fires, the flag is still false and a
        // show error is sent instead of a reward.
        if (rewardVerified)
        {
            adRequest.notifyRewarded();
        }
        else
        {
            adRequest.notifyShowError(StringDecoder
                    .decode(new byte[]{}, 146), StringDecoder
                    .decode(new byte[]{}, 248), "", "");
        }
        // The close is sent after the reward or error in both branches. The entry is then removed,
        // so a later showAd for this id takes the not-found branch.
        adRequest.notifyClosed();
        videoAdArray.remove(adRequest.getId());
    }

    public void removeAd(AdRequest adRequest)
    {
        // Drops the ad without notifying the request, unlike releaseAd.
        videoAdArray.remove(adRequest.getId());
    }

    public void pause()
    {

    }

    /**
     * Always returns false, so a back press is never consumed here.
     */
    public boolean handleBackPressed()
    {
        return false;
    }

    public void resume()
    {

    }
}
