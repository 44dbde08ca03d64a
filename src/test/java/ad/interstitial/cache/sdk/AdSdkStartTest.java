package ad.interstitial.cache.sdk;

import android.app.Application;

import com.solrovio.AgreementActivity;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    @Test
    public void startTracksActivitiesGathersIdsAndLogsTheIntegrationChecks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        AdManagerInstance.getInstance().init(app, "app-key");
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

        // the vendor id provider and the OAID stand-in have no ids here
        IdentifierManager ids = IdentifierManager.getInstance();
        for (int i = 0; i < 200 && ids.getSourceType() == -1; i++) {
            Thread.sleep(25);
        }
        assertEquals(2, ids.getSourceType());
        assertNull(ids.getOaid());
        assertNull(ids.getVaid());
        assertSame(app, AppContextHolder.context);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkStart")) {
            logged.add(item.msg);
        }
        // the SDK's activity (a hidden name) is not in the manifest
        assertTrue(logged.contains("manifest: java.lang.IllegalStateException: "));
        assertTrue(logged.contains("GDT SDK version matches: false"));
        assertTrue(logged.contains("Kuaishou SDK: absent"));
        assertTrue(logged.contains("Pangle SDK: absent"));
    }
}
