/*
 * Tests the reporting path after the game has started and consent has been saved. The analytics
 * facades record each event's last time in the ActivityProvider hub. A crash log handed to
 * CrashClientBridge reaches one reporter as an event line. Monitored events are known by name
 * along with the last time each came. The @Before clears both reporters' received lists, so each
 * test counts only its own calls.
 */
package app.sdk.event;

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

import java.io.File;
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
    @Before
    public void startAndConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // The game activity is built before consent is saved and opened, so the start has run by
        // the time the agreement's callback fires.
        Robolectric.buildActivity(MainActivity.class).setup();
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        MobclickAgent.received.clear();
        Tracking.received.clear();
    }

    @Test
    public void eventsAndPaymentsOfTheGameReachTheHubButNoPluginAsItsListsAreNamedByAHiddenSetting() {
        // the hub reads its plugin lists' name (assets/plugin_*.xml) from the settings under a hidden key:
        // there is none, so its own catch ends the loading and no plugin is started
        long before = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        AnalyticsFacade.logEventWithParams("level_up", params);
        AnalyticsHelper.trackEventWithMap("shop_open", new HashMap<>());
        AnalyticsFacade.recordPayment(6.0, 60.0, 1);
        AnalyticsFacade.recordDetailedPayment(6.0, "gems", 1, 6.0, 2);

        assertTrue(ActivityProvider.getInstance().queryEventTriggerNewTime("level_up") >= before);
        assertTrue(ActivityProvider.getInstance().queryEventTriggerNewTime("shop_open") >= before);
        assertTrue(MobclickAgent.received.isEmpty());
        assertTrue(Tracking.received.isEmpty());
    }

    @Test
    public void aCrashHandedToTheCrashBridgeReachesTheReporter() {
        // No file is created, and only the reporter's received line is checked. That line must
        // begin with "event", two spaces and an opening brace.
        new CrashClientBridge().onLogGenerated(new File("crash.log"), "java");
        assertEquals(1, MobclickAgent.received.size());
        assertTrue(MobclickAgent.received.get(0).startsWith("event  {"));
    }

    @Test
    public void monitoredEventsAreKnownWithTheTimeTheyLastCame() {
        ActivityProvider hub = ActivityProvider.getInstance();
        // Registering "boss" makes it known, with a last time of 0 until it fires, while an
        // unregistered name such as "shop" is not known.
        hub.registerMonitorEvent(new ArrayList<>(Arrays.asList("boss")));
        assertTrue(hub.isQueryEventTrigger("boss"));
        assertFalse(hub.isQueryEventTrigger("shop"));
        assertEquals(0L, hub.queryEventTriggerNewTime("boss"));
        long before = System.currentTimeMillis();
        // A null parameter map is accepted, and the cast selects the HashMap overload of event.
        hub.event("boss", (HashMap<String, String>) null);
        assertTrue(hub.queryEventTriggerNewTime("boss") >= before);
    }
}
