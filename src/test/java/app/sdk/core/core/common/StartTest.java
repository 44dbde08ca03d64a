package app.sdk.core.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrovio.AgreementActivity;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.ads.splash.AdHost;
import app.launch.module.ModuleLoader;
import app.sdk.core.internal.registry.version.AppVersionChecker;
import app.sdk.event.ActivityProvider;
import app.sdk.stats.report.event.ReportHelper;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startHandsEachStepToTheServicesAndTheirInitWaitsForConsent() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppEntry);
        // the analytics hub got the Application through its lifecycle service
        assertSame(app, ActivityProvider.getInstance().getApplication());
        ModuleLoader.getInstance().bInit = false; // the loader outlives earlier tests' starts

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(game, AdHost.obtain().getCurrentActivity());
        assertEquals(AgreementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertFalse("the launch service's init waits for the consent", ModuleLoader.getInstance().bInit);
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        assertTrue(ModuleLoader.getInstance().bInit);
    }

    @Test
    public void theGamesStartChecksForAnUpdateThatTheSettingsDoNotOffer() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("version 1 offered, 1 installed", ShadowLog.getLogsForTag("UpdateManager").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
        // the start kept this version; its code and name share one hidden key, so a later start's check stops
        assertThrows(ClassCastException.class, () -> AppVersionChecker.isVersionChanged(app));
    }

    @Test
    public void aStatisticsReportReachesTheAppsEventReporting() throws Exception {
        RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        ReportHelper.reportStatus(true, false);
        // the report's event name is hidden (""): the hub keeps when that event last came
        for (int i = 0; i < 100 && ActivityProvider.getInstance().queryEventTriggerNewTime("") < before; i++) {
            Thread.sleep(20);
        }
        assertTrue(ActivityProvider.getInstance().queryEventTriggerNewTime("") >= before);
    }
}
