package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.LoadedAds;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A loaded reward video, shown as the app's ad layer shows it: its screen binds the reward video view;
 * the video's events (its player is the ad's template, which the renderer stand-in does not build)
 * earn the reward, and the end card's close ends the ad, each told to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private final List<String> told = new ArrayList<>();
    private Activity screen;

    @Test
    public void theViewBindsTheAdAndItsRewardAndCloseReachTheListener() throws Exception {
        // every model key is hidden (""): each number of the ad's config is the one under "" (5)
        RewardVideoView view = showAd(5);
        assertEquals(1, view.getChildCount());

        view.videoListener.onVideoStart();
        view.videoListener.onProgress(5000, 30000);
        assertEquals("[ready, show, reward]", told.toString());

        // a tap on the template's ad area (its action is the hidden ad-click action, "") is one click
        view.videoListener.onPrepared();
        EventData tap = new EventData();
        tap.mVB = new ViewBase(null, null) {{ mAction = ""; }};
        tap.mContainer = () -> null;
        tap.mView = view;
        view.process(tap);
        assertEquals("[ready, show, reward, click]", told.toString());

        // closing after the reward shows the end card; its close ends the ad
        view.onCloseClick();
        view.handleEndCardClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, reward, click, close]", told.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReplayReplacesTheProgressPollerAndAZeroCheckIntervalChecksNoStall() throws Exception {
        RewardVideoView view = showAd(0);
        view.videoListener.onVideoStart();
        ScheduledExecutorService firstPoller = RewardVideoView.getProgressExecutor(view);
        view.videoListener.onVideoStart();
        assertTrue(firstPoller.isShutdown());

        view.videoListener.onProgress(5000, 30000);
        assertTrue(told.contains("reward"));
    }

    private RewardVideoView showAd(int everyNumber) throws Exception {
        Application app = AdSdkStartTest.startWithConsent();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(app, new AdParams.Builder("reward-pos").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    public void onAdReady() { told.add("ready"); }
                    public void onAdFailed(VivoAdError error) { told.add("failed"); }
                    public void onAdShow() { told.add("show"); }
                    public void onAdClick() { told.add("click"); }
                    public void onAdClose() { told.add("close"); }
                    public void onRewardVerify() { told.add("reward"); }
                });
        LoadedAds.handOn(ad, new AdModel(new JSONObject().put("", new JSONObject().put("", everyNumber))));
        ad.showAd(game);

        Intent opened = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(RewardVideoActivity.class, opened).setup().get();
        return (RewardVideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }
}
