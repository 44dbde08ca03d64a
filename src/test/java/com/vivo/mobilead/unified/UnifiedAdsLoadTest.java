package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each unified ad, loaded as the app's ad layer loads it, goes through the SDK's ad request; the
 * server's address is not in the sources, so each load ends in its listener's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedAdsLoadTest {

    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startTheSdk() {
        AdSdkStartTest.startWithConsent();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eachAdsLoadEndsInItsListenersFailure() throws Exception {
        AdParams.Builder splash = new AdParams.Builder("splash-pos");
        splash.setFetchTimeout(3000);
        splash.setSplashOrientation(1);
        AdParams.Builder nativeExpress = new AdParams.Builder("native-pos");
        nativeExpress.setNativeExpressWidth(360);
        nativeExpress.setVideoPolicy(1);

        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("interstitial-pos").build(), new Interstitial()).loadAd();
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("video-pos").build(), new Interstitial()).loadVideoAd();
        new UnifiedVivoRewardVideoAd(activity.getApplication(), new AdParams.Builder("reward-pos").build(), new Reward()).loadAd();
        new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("icon-pos").build(), new Icon()).loadAd();
        new UnifiedVivoSplashAd(activity, new Splash(), splash.build()).loadAd();
        new UnifiedVivoNativeExpressAd(activity, nativeExpress.build(), new NativeExpress()).loadAd();

        long end = System.currentTimeMillis() + 10000;
        while (events.size() < 6 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(events.toString(), 6, events.size());
        // the server's address and the request method are hidden: each send fails
        for (String event : events) {
            assertTrue(event, event.startsWith("failed 40216 "));
        }
    }

    private void failed(VivoAdError error) {
        events.add("failed " + error.getCode() + " " + error.getMsg());
    }

    private class Interstitial implements UnifiedVivoInterstitialAdListener {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { failed(error); }
        public void onAdShow() { }
        public void onAdClick() { }
        public void onAdClose() { }
    }

    private class Reward implements UnifiedVivoRewardVideoAdListener {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { failed(error); }
        public void onAdShow() { }
        public void onAdClick() { }
        public void onAdClose() { }
        public void onRewardVerify() { }
    }

    private class Icon implements UnifiedVivoFloatIconAdListener {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { failed(error); }
        public void onAdShow() { }
        public void onAdClick() { }
        public void onAdClose() { }
    }

    private class Splash implements UnifiedVivoSplashAdListener {
        public void onAdReady(View view) { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { failed(error); }
        public void onAdShow() { }
        public void onAdClick() { }
        public void onAdSkip() { }
        public void onAdTimeOver() { }
    }

    private class NativeExpress implements UnifiedVivoNativeExpressAdListener {
        public void onAdReady(VivoNativeExpressView view) { events.add("ready"); }
        public void onAdFailed(VivoAdError error) { failed(error); }
        public void onAdShow(VivoNativeExpressView view) { }
        public void onAdClick(VivoNativeExpressView view) { }
        public void onAdClose(VivoNativeExpressView view) { }
    }
}
