/*
 * Adapts a Kuaishou SDK feed ad to the unified native-express ad flow. A plain load and a bid load
 * both go through loadFeedAdWithBid. That method checks its inputs, builds a KsScene from the
 * numeric position id, and asks the SDK load manager for config feed ads. Each outcome is reported
 * through notifyResult and AdReporter. A successful load stores the first returned ad in feedAd.
 * bindFeedView later configures that ad and wraps its view in a FeedExpressView held in
 * expressView. The interaction listener is attached during binding and forwards show, click and
 * dislike events to the unified listener, reporting show and click.
 */
package com.vivo.mobilead.unified.ks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.platform.source.AdSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.unified.base.view.express.FeedExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.LoadResult;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.sdkversion.KsVersionCheck;

import java.util.List;

import strguard.runtime.core.decode.impl.StringDecoder;
import strguard.runtime.core.decode.impl.StringDecoder2;

public class KsFeedNativeAd extends BaseNativeExpressAd {
    /**
     * Set only by a successful onFeedAdLoad; bindFeedView does nothing while it is null.
     */
    private KsFeedAd feedAd;

    public KsFeedNativeAd(Context context, AdParams params) {
        super(context, params);
    }

    /**
     * Registered on feedAd only in bindFeedView, so these callbacks fire after expressView has
     * been created there.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onAdShow() {
            // Forwarding is skipped when no listener is set or binding produced no view, but the
            // show report below is still sent.
            if (null != listener && null != expressView) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Milliseconds since showStartTime, which the base class holds; for example, a start
            // at 1000 and a show at 1450 gives 450.
            long showTime = System.currentTimeMillis() - showStartTime;
            AdReporter.reportShow(StringDecoder.timer(new byte[]{}, 119),
                    String.valueOf(AdSource.KUAISHOU),
                    adInfo.appId,
                    adInfo.requestId,
                    adInfo.token,
                    showTime,
                    0,
                    bidRequested);
        }

        @Override
        public void onAdClicked() {
            if (null != listener && null != expressView) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReporter.reportClick(StringDecoder2.instanceRegistry(new byte[]{}, 111),
                    String.valueOf(AdSource.KUAISHOU),
                    adInfo.appId,
                    adInfo.requestId,
                    adInfo.token,
                    0,
                    false,
                    bidRequested);
        }

        @Override
        public void onDislikeClicked() {
            // Only listener is checked here, unlike show and click, so onAdClose can receive a
            // null expressView.
            if (null != listener) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }
    };

    @Override
    public void loadAd() {
        // A plain load passes no bid, so the scene is built without a bid response.
        loadFeedAdWithBid(null);
    }

    public void loadFeedAdWithBid(String bid) {
        // Fails fast when the SDK version check fails or a required input is missing; in that case
        // no request is made and no load report is sent.
        if (!KsVersionCheck.matchesSdkVersion()
                || context == null
                || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            notifyResult(new LoadResult()
                    .setSource(AdSource.KUAISHOU)
                    .setCode(402130)
                    .setMessage(StringDecoder.timer(new byte[]{}, 149))
                    .setSuccess(false));
            return;
        }

        try {
            // parseLong throws NumberFormatException for a non-numeric id such as "abc", and the
            // catch below turns that into a failed result.
            long adPositionId = Long.parseLong(params.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(adPositionId);
            // A null or empty bid leaves the scene as an ordinary non-bidding request.
            if (!TextUtils.isEmpty(bid)) {
                builder.setBidResponseV2(bid);
            }
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    // The caller gets the SDK error code mapped through StringTable.parseCodeA,
                    // while the raw code i goes to the report.
                    notifyResult(new LoadResult()
                            .setSource(AdSource.KUAISHOU)
                            .setCode(StringTable.parseCodeA(i))
                            .setMessage(s)
                            .setSuccess(false));
                    AdReporter.reportLoadResult(adInfo.token,
                            adInfo.requestId,
                            StringDecoder2.instanceRegistry(new byte[]{}, 79),
                            adInfo.appId,
                            0,
                            1,
                            2,
                            i,
                            s,
                            AdSource.KUAISHOU,
                            bidRequested);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // An empty list, a null first ad, or a first ad that gives no view for this
                    // context all count as a failed load. Only the first element is ever examined,
                    // and getFeedView is called again later in bindFeedView.
                    if (list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getFeedView(context) == null) {
                        notifyResult(new LoadResult()
                                .setSource(AdSource.KUAISHOU)
                                .setCode(402130)
                                .setMessage(StringDecoder2.instanceRegistry(new byte[]{}, 7))
                                .setSuccess(false));
                        AdReporter.reportLoadResult(adInfo.token,
                                adInfo.requestId,
                                StringDecoder.timer(new byte[]{}, 50),
                                adInfo.appId,
                                0,
                                1,
                                2,
                                402130,
                                StringDecoder2.instanceRegistry(new byte[]{}, 97),
                                AdSource.KUAISHOU,
                                bidRequested);
                    } else {
                        // Ads after index 0 are discarded.
                        feedAd = list.get(0);
                        notifyResult(new LoadResult()
                                .setSource(AdSource.KUAISHOU)
                                .setSuccess(true));
                        AdReporter.reportLoadResult(adInfo.token,
                                adInfo.requestId,
                                StringDecoder2.instanceRegistry(new byte[]{}, 18),
                                adInfo.appId,
                                0,
                                1,
                                1,
                                -10000,
                                "",
                                AdSource.KUAISHOU,
                                bidRequested);
                    }
                }
            });
            // The request report is sent once loadConfigFeedAd returns, independent of which
            // callback later fires.
            AdReporter.reportLoadRequest(adInfo.token,
                    adInfo.requestId,
                    StringDecoder.timer(new byte[]{}, 89),
                    1,
                    0,
                    1,
                    AdSource.KUAISHOU.intValue(),
                    1,
                    bidRequested);
        } catch (Exception e) {
            // Any exception while building the scene or starting the load ends in a failed result,
            // with no load or request report.
            notifyResult(new LoadResult()
                    .setSource(AdSource.KUAISHOU)
                    .setCode(402130)
                    .setMessage(StringDecoder2.instanceRegistry(new byte[]{}, 110))
                    .setSuccess(false));
        }

    }

    @Override
    public void loadAd(AdModel adModel, long bidPrice) {
        // A bid load needs the model's bid info; without it the load fails before any request is
        // made.
        if (null == adModel || null == adModel.getBidInfo()) {
            notifyResult(new LoadResult()
                    .setMessage(StringDecoder2.instanceRegistry(new byte[]{}, 254))
                    .setCode(402130)
                    .setSuccess(false)
                    .setSource(AdSource.KUAISHOU));
            return;
        }

        try {
            // Set before loading so that the reports from this load, and from later show and click
            // events, carry the bidding flag.
            bidRequested = true;
            // The bid response string becomes the scene's bid response inside loadFeedAdWithBid.
            loadFeedAdWithBid(adModel.getBidInfo().getBidResponse());
        } catch (Exception e1) {
            notifyResult(new LoadResult()
                    .setMessage(StringDecoder2.instanceRegistry(new byte[]{}, 71))
                    .setCode(402130)
                    .setSuccess(false)
                    .setSource(AdSource.KUAISHOU));
        }
    }

    @Override
    public void bindFeedView() {
        // If this runs before a successful load, or the ad gives no view, expressView is left
        // unchanged and no listener is attached.
        if (feedAd != null) {
            View feedView = feedAd.getFeedView(context);
            if (feedView != null) {
                // Policy 0 auto-starts only on network type 100, policy 1 always auto-starts
                boolean dataFlowAutoStart = false;
                // Any policy value other than 0 or 1 leaves auto-start off.
                int videoPolicy = params.getVideoPolicy();
                if (videoPolicy == 0) {
                    dataFlowAutoStart = NetworkUtils.getNetworkType(context) == 100;
                } else if (videoPolicy == 1) {
                    dataFlowAutoStart = true;
                }
                // Video sound is always disabled; only auto-start on mobile data varies with the
                // policy.
                KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(dataFlowAutoStart)
                        .build();
                feedAd.setVideoPlayConfig(adVideoPlayConfig);
                feedAd.setAdInteractionListener(interactionListener);
                // This view is the one the interaction listener passes to the unified show, click
                // and close callbacks.
                expressView = new FeedExpressView(context, feedView);
            }
        }
    }
}
