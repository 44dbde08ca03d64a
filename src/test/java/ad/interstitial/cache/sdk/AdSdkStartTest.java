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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launch.module.ModuleLoader;
import app.sdk.event.ActivityProvider;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's start, once the consent is saved, as the app makes it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    /** The game's first start opens the consent over it; as its agree does, the consent is saved and its callback goes on with the start, which starts the ad SDK. */
    public static Application startWithConsent() {
        Application app = RuntimeEnvironment.getApplication();
        markStartUndone();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).getNextStartedActivity(); // the consent screen, taken as answered
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        return app;
    }

    /** Each test has a new Application while the starts' run-once state outlives it: the starts are marked undone, to run again for this one. */
    public static void markStartUndone() {
        ModuleLoader.getInstance().bInit = false;
        try {
            Field done = AdManagerInstance.class.getDeclaredField("initSuccess");
            done.setAccessible(true);
            done.setBoolean(AdManagerInstance.getInstance(), false);
            Field hubStarted = ActivityProvider.class.getDeclaredField("initialized");
            hubStarted.setAccessible(true);
            hubStarted.setBoolean(ActivityProvider.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theStartSetsUpTheSdkParts() {
        startWithConsent();

        assertTrue(AdManagerInstance.getInstance().isInitSuccess());
        assertNotNull(ContextManager.getInstance().getContext());
        assertNotNull(ConfigResolver.getContext(ConfigResolver.getInstance()));
        assertTrue(DownloadManager.getInstance().isInit());
        assertTrue(DiskCacheManager.getInstance().putMain("http://127.0.0.1/start.png", new ByteArrayInputStream(new byte[]{1})));
    }

    @Test
    public void startTracksActivitiesGathersIdsAndLogsTheIntegrationChecks() throws Exception {
        Application app = startWithConsent();
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.getActivityStack().clear();

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Robolectric.buildActivity(AgreementActivity.class).setup();
        } catch (StringIndexOutOfBoundsException stoppedOnAHiddenColour) {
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
