package ad.interstitial.cache.sdk;

import android.app.Application;

import com.solrovio.AgreementActivity;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.config.ConfigResolver;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.vivo.mobilead.manager.ContextManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The ad SDK's start, once the consent is saved, as the app makes it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    /** Saves the consent and starts the ad SDK, as the app does. */
    public static Application startWithConsent() {
        Application app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        markStartUndone();
        AdManagerInstance.getInstance().init(app, "app-key");
        return app;
    }

    /** Each test has a new Application while the SDK's state outlives it: the start is marked undone, to run again for this one. */
    public static void markStartUndone() {
        try {
            java.lang.reflect.Field done = AdManagerInstance.class.getDeclaredField("initSuccess");
            done.setAccessible(true);
            done.setBoolean(AdManagerInstance.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theStartSetsUpTheSdkPartsOnceAndSaysWhich() {
        startWithConsent();

        assertTrue(AdManagerInstance.getInstance().isInitSuccess());
        assertNotNull(ContextManager.getInstance().getContext());
        assertNotNull(ConfigResolver.getContext(ConfigResolver.getInstance()));
        assertTrue(DownloadManager.getInstance().isInit());
        assertTrue(DiskCacheManager.getInstance().putMain("http://127.0.0.1/start.png", new ByteArrayInputStream(new byte[]{1})));
        assertEquals("started: context and app id, config resolver, download manager, disk caches, ad-record store",
                ShadowLog.getLogsForTag("AdSdkStart").get(0).msg);
    }

    @Test
    public void startTracksActivitiesGathersIdsAndLogsTheIntegrationChecks() throws Exception {
        Application app = startWithConsent();
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.getActivityStack().clear();

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Robolectric.buildActivity(AgreementActivity.class).setup();
        } catch (RuntimeException stoppedOnAHiddenColour) {
            // the consent screen's create ran (README)
        }
        assertEquals(Arrays.asList("MainActivity", "AgreementActivity"), tracker.getActivityStack());
        assertSame(game.get(), tracker.getCurrentActivity());
        assertFalse(tracker.isInBackground());

        // the worker thread gathers the ids, then starts the anti-fraud module with this app (an earlier
        // test's start left its own values): the vendor id provider and the OAID stand-in have no ids here
        for (int i = 0; i < 200 && AppContextHolder.context != app; i++) {
            Thread.sleep(25);
        }
        assertSame(app, AppContextHolder.context);
        IdentifierManager ids = IdentifierManager.getInstance();
        assertEquals(2, ids.getSourceType());
        assertNull(ids.getOaid());
        assertNull(ids.getVaid());

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkStart")) {
            logged.add(item.msg);
        }
        // the SDK's activity (a hidden name) is not in the manifest
        assertTrue(logged.contains("manifest: java.lang.IllegalStateException: "));
        assertTrue(logged.contains("GDT SDK version matches: false"));
        // Kuaishou's stand-in (the feed ad's) has no version
        assertTrue(logged.contains("Kuaishou SDK version matches: false"));
        assertTrue(logged.contains("Pangle SDK: absent"));
    }
}
