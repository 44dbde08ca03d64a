package ad.interstitial.cache.sdk;

import android.app.Application;
import android.os.Looper;

import com.solrovio.AgreementActivity;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.antifraud.identifier.DeviceInfoCollector;
import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.sdk.core.core.common.AdData;
import core.agreement.AgreementStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with the consent saved, which starts the ad SDK, opens the game and the consent screen,
 * and prints what the SDK's start gathered. Outside the default test run: mvn test -Dtest=AdSdkRun
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        // the app's start with the consent given: its ad layer starts the ad SDK (VivoAdManager.initSDK)
        AdData.start(app);
        System.out.println("ad SDK started: " + AdManagerInstance.getInstance().isInitSuccess());
        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Robolectric.buildActivity(AgreementActivity.class).setup();
        } catch (RuntimeException e) {
            System.out.println("consent screen stopped in its start: " + e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        IdentifierManager ids = IdentifierManager.getInstance();
        for (int i = 0; i < 100 && ids.getSourceType() == -1; i++) {
            Thread.sleep(50);
        }
        System.out.println("Activities tracked: " + ActivityTracker.getInstance().getActivityStack()
                + ", current: " + ActivityTracker.getInstance().getCurrentActivity());
        System.out.println("OAID: " + none(ids.getOaid()) + ", VAID: " + none(ids.getVaid()) + ", source type: " + ids.getSourceType());
        System.out.println("Device report: " + new JSONObject(DeviceInfoCollector.getInstance().buildReport(2)).toString(2));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkStart")) {
            System.out.println("log: " + item.msg);
        }
    }

    private static String none(String id) {
        return id == null || id.isEmpty() ? "none" : id;
    }
}
