package app.sdk.event;

import android.app.Activity;
import android.app.Application;

import com.belrinex.AnalyticsFacade;
import com.reyun.tracking.sdk.Tracking;
import com.talmetec.AnalyticsHelper;
import com.umeng.analytics.MobclickAgent;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.crash.callback.CrashClientBridge;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private ActivityController<MainActivity> game;

    @Before
    public void startAndConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        // the hub's own loader, with the class names of its plugin lists (assets/plugin_*.xml)
        Method load = ActivityProvider.class.getDeclaredMethod("loadClass", String.class);
        load.setAccessible(true);
        assertTrue((Boolean) load.invoke(ActivityProvider.getInstance(), "com.talmetec.bridge.UmengAnalyticsBridge"));
        assertTrue((Boolean) load.invoke(ActivityProvider.getInstance(), "com.app.tracking.TrackingPlugin"));
        assertFalse((Boolean) load.invoke(ActivityProvider.getInstance(), "java.lang.String"));
        MobclickAgent.received.clear();
        Tracking.received.clear();
    }

    @Test
    public void eventsAndPaymentsOfTheGameReachEachLoadedPlugin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        AnalyticsFacade.logEventWithParams("level_up", params);
        AnalyticsHelper.trackEventWithMap("shop_open", new HashMap<>());
        AnalyticsFacade.recordPayment(6.0, 60.0, 1);
        AnalyticsFacade.recordDetailedPayment(6.0, "gems", 1, 6.0, 2);

        assertTrue(MobclickAgent.received.stream().anyMatch(line -> line.startsWith("event level_up {")));
        assertTrue(MobclickAgent.received.stream().anyMatch(line -> line.startsWith("event shop_open {")));
        assertTrue(MobclickAgent.received.contains("pay 6.0 60.0 1"));
        assertTrue(MobclickAgent.received.contains("pay 6.0 gems 1 6.0 2"));
        // the tracker hears each key event through the hub's core
        assertTrue(Tracking.received.contains("event level_up null"));
        assertTrue(Tracking.received.contains("event shop_open null"));
    }

    @Test
    public void aCrashHandedToTheCrashBridgeReachesTheReporter() {
        new CrashClientBridge().onLogGenerated(new File("crash.log"), "java");
        assertEquals(1, MobclickAgent.received.size());
        assertTrue(MobclickAgent.received.get(0).startsWith("event  {"));
    }

    @Test
    public void theTrackerStopsWhenTheGameScreenCloses() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityProvider.getInstance().activityOnDestroy(other);
        assertFalse(Tracking.received.contains("exit"));
        game.pause().stop().destroy();
        ActivityProvider.getInstance().activityOnDestroy(game.get());
        assertTrue(Tracking.received.contains("exit"));
    }

    @Test
    public void monitoredEventsAreKnownWithTheTimeTheyLastCame() {
        ActivityProvider hub = ActivityProvider.getInstance();
        hub.registerMonitorEvent(new ArrayList<>(Arrays.asList("boss")));
        assertTrue(hub.isQueryEventTrigger("boss"));
        assertFalse(hub.isQueryEventTrigger("shop"));
        assertEquals(0L, hub.queryEventTriggerNewTime("boss"));
        long before = System.currentTimeMillis();
        hub.event("boss", (HashMap<String, String>) null);
        assertTrue(hub.queryEventTriggerNewTime("boss") >= before);
    }
}
