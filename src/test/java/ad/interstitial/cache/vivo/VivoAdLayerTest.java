/*
 * Drives the app's vivo ad layer under Robolectric. Each test first starts the game's MainActivity
 * with the start's run-once flags cleared, then either goes through the consent with agree() or
 * works on an agent directly. Requests come from the shared request helper and are checked by the
 * events they record, matched by prefix in told(). Loads sent to the SDK answer later, so those
 * tests advance the main looper with waitFor. The banner, reward and splash tests skip the consent
 * and feed the SDK's views or callbacks by hand.
 */
package ad.interstitial.cache.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.yh.mtrzz.vivo.MainActivity;
import com.yh.mtrzz.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ad.interstitial.cache.FloatIconAdManager;
import ad.interstitial.cache.InterstitialAdManager;
import ad.interstitial.cache.RewardVideoManager;
import ad.interstitial.cache.sdk.AdManagerInstance;
import ad.interstitial.cache.sdk.AdSdkStartTest;
import ad.mediation.platform.vivo.VivoSplashAdapter;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import ads.mediation.core.base.AdManager;
import adsdk.core.ads.vivo.ActivityProvider;
import adsdk.core.ads.vivo.NativeAdListener2;
import app.ads.banner.container.AdContainer;
import app.cache.timing.IntPair;
import app.ui.overlay.BannerOverlayView;
import app.sdk.core.core.common.AppEntry;
import core.agreement.AgreementStore;

import static ads.mediation.AdLayerTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vivo ad platform of the app's ad layer: its router from the start, the ad SDK after the consent; the ad server is not rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdLayerTest {
    /**
     * The Robolectric application; the consent store and the ad-SDK assertions all use this one
     * instance.
     */
    private Application app;
    private ActivityController<MainActivity> gameStart;
    private Activity game;

    /**
     * markStartUndone must come before building the Activity, or the start's run-once flags left
     * by an earlier test would skip the start.
     */
    @Before
    public void launchTheGame() {
        app = RuntimeEnvironment.getApplication();
        AdSdkStartTest.markStartUndone();
        gameStart = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameStart.get();
    }

    /** The player agrees to the consent opened over the game: its callback goes on with the start. */
    private void agree() {
        AgreementStore.get(app).save();
        // application is set only while the consent screen is open, which the game's first start
        // in launchTheGame brings about; calling open() runs the rest of the start.
        AgreementStore.get(app).application.open();
    }

    /** Runs the main thread on, for up to 10 s of its clock, until the condition holds. */
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms of looper time give the 10 s; the real 20 ms sleep lets SDK worker
        // threads post their answers.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Prefix match, so "onFailed" also matches an event recorded as "onFailed: no ad".
     */
    private static boolean told(AdRequest ad, String event) {
        for (String each : ad.getEvents()) {
            if (each.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRouterAnswersTheGameBeforeTheConsentWhichStartsTheAdSdk() throws Exception {
        // a new process (no router yet) and its start: the router's agents are made there, so a back press asks the reward video
        Field router = VivoAdManager.class.getDeclaredField("mInstance");
        router.setAccessible(true);
        // mInstance is static, so set takes null as its target. Clearing it makes this start run
        // as in a fresh process, with no router yet.
        router.set(null, null);
        AppEntry next = new AppEntry();
        next.attachBaseContext(app.getBaseContext());
        next.onCreate();
        // The router answers the back press with false before any consent.
        assertFalse(VivoAdManager.getInstance().onBackPressed());
        VivoAdManager.getInstance().clearTimeOutAd(request("id", "1", "type", "video"));
        // Pausing and resuming the game must not start the ad SDK while the consent is still
        // unanswered.
        gameStart.pause().resume();
        assertFalse(AdManagerInstance.getInstance().isInitSuccess());

        agree();
        assertTrue(AdManagerInstance.getInstance().isInitSuccess());
        // The SDK's context manager holds this test's Application, not one left by an earlier
        // test.
        assertSame(app, ContextManager.getInstance().getContext());
    }

    @Test
    public void theNativeExpressHelperLoadsThroughTheSdkAndTellsItsRequestTheFailure() throws Exception {
        agree();
        // the ad's size is read under a hidden name (the empty one): this request gives it there
        AdRequest ad = request("id", "31", "type", "yuans", "posId", "express-pos", "", "300");
        new ActivityProvider().loadMsg(ad);

        // No ad is served here, so the load ends in onFailed, posted later on the main looper.
        assertTrue(waitFor(() -> told(ad, "onFailed")));
    }

    @Test
    public void eachAgentTellsItsRequestTheSdksAnswer() throws Exception {
        agree();
        // Distinct ids 11 to 15 keep each agent's request separate; every agent reports its
        // failure under its own event name.
        AdRequest icon = request("id", "11", "type", "icon", "posId", "icon-pos");
        AdRequest plaque = request("id", "12", "type", "plaque", "posId", "plaque-pos");
        AdRequest video = request("id", "13", "type", "video", "posId", "video-pos");
        AdRequest splash = request("id", "14", "type", "splash", "posId", "splash-pos");
        AdRequest banner = request("id", "15", "type", "banner", "posId", "banner-pos");
        new FloatIconAdManager().loadIconAD(icon);
        new InterstitialAdManager().loadAd(plaque);
        new RewardVideoManager().loadAd(video);
        new VivoSplashAdapter().loadSplash("splash-pos", splash, new AdShowParams(game));
        new VivoBannerAgent().loadBanner(banner);

        // All five failures must arrive within the same 10 s wait.
        assertTrue(waitFor(() -> told(icon, "reportLoadFailed") && told(plaque, "notifyAdFailed")
                && told(video, "notifyLoadFailed") && told(splash, "reportFail") && told(banner, "notifyLoadFailed")));
        // nothing was loaded: showing the banner is refused
        new VivoBannerAgent().openBanner(banner, new AdShowParams(game));
        assertTrue(told(banner, "notifyShowError"));
    }

    @Test
    public void anIconClosedAfterItWasReadyLetsTheNextIconLoad() throws Exception {
        agree();
        FloatIconAdManager icons = new FloatIconAdManager();
        AdRequest first = request("id", "31", "type", "icon", "posId", "icon-pos");
        icons.loadIconAD(first);
        // The icon manager keeps the loading ad under the request's numeric id, so id "31" is
        // found at key 31.
        SparseArray<UnifiedVivoFloatIconAd> loading = ReflectionHelpers.getField(icons, "iconAdArray");
        UnifiedVivoFloatIconAdListener listener = ReflectionHelpers.getField(loading.get(31), "listener");
        // Ready and then close, in this order, is the sequence whose end must clear the way for
        // the next load.
        listener.onAdReady();
        listener.onAdClose();

        AdRequest next = request("id", "32", "type", "icon", "posId", "icon-pos");
        icons.loadIconAD(next);
        // A reported load failure shows the second request reached the SDK rather than being held
        // back by the first icon.
        assertTrue(waitFor(() -> told(next, "reportLoadFailed")));
    }

    @Test
    public void aBannerShownAgainWhileOnScreenStaysTheOneThatClosesIt() {
        AdRequest banner = request("id", "16", "type", "banner");
        AdContainer content = new AdContainer(app, banner);
        // The container bound to a native view stands as an already loaded banner, so no consent
        // or SDK load is needed.
        content.bind(new VivoNativeExpressView(game));
        banner.attach(content);
        VivoBannerAgent agent = new VivoBannerAgent();
        agent.openBanner(banner, new AdShowParams(game));
        // The second open, on the same request while the banner is on screen, must report an error
        // without closing the first.
        agent.openBanner(banner, new AdShowParams(game));

        assertTrue(told(banner, "reportError"));
        assertFalse(told(banner, "onClosed"));
        ViewGroup screen = game.findViewById(android.R.id.content);
        assertEquals(1, banners(screen));
        agent.closeBanner(banner);
        assertEquals(0, banners(screen));
    }

    /**
     * Counts only direct children of the content view, which is where the banner overlay is added.
     */
    private static int banners(ViewGroup screen) {
        int count = 0;
        for (int i = 0; i < screen.getChildCount(); i++) {
            count += screen.getChildAt(i) instanceof BannerOverlayView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aRewardVideoPaysOutOnlyWhenTheRewardWasVerified() {
        RewardVideoManager videos = new RewardVideoManager();
        AdRequest watched = request("id", "21", "type", "video");
        AdRequest skipped = request("id", "22", "type", "video");
        // rewardVerified is read when releaseAd runs, so each value is set just before its release
        // on the same manager.
        videos.rewardVerified = true;
        videos.releaseAd(watched);
        videos.rewardVerified = false;
        videos.releaseAd(skipped);

        assertEquals(Arrays.asList("notifyRewarded", "notifyClosed"), watched.getEvents());
        // Unverified, the close is preceded by a show error instead of a reward.
        assertTrue(skipped.getEvents().get(0).startsWith("notifyShowError"));
        assertEquals("notifyClosed", skipped.getEvents().get(1));
    }

    @Test
    public void theNativeSplashShowsTheAppOverTheGameAndClosesAfterItsCountdown() {
        AdRequest splash = request("type", "splash");
        // The size pair 300 by 200 is the ad size handed to the listener; onAdReady with a ready
        // view starts the native splash.
        NativeAdListener2 listener = new NativeAdListener2(new ActivityProvider(), splash, new IntPair(300, 200));
        listener.onAdReady(new VivoNativeExpressView(game));

        ViewGroup container = AdManager.getInstance().findContainer("");
        // The splash is added last, so it is the container's final child.
        ViewGroup shown = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        assertEquals(app.getString(R.string.app_name), ((TextView) shown.findViewById(R.id.splash_app_name)).getText().toString());
        assertTrue(((ViewGroup) shown.findViewById(R.id.splash_container)).getChildAt(0) instanceof VivoNativeExpressView);

        // 4.1 s of looper time lets the splash's countdown run out; the splash is then detached
        // and its request's last event is onClosed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(null, shown.getParent());
        List<String> events = splash.getEvents();
        assertEquals("onClosed", events.get(events.size() - 1));
    }
}
