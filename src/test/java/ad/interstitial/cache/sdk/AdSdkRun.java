package ad.interstitial.cache.sdk;

import android.app.Application;
import android.os.Looper;

import com.solrovio.AgreementActivity;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import core.agreement.AgreementStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the game, whose first start opens the consent screen; the player's consent starts the ad SDK;
 * prints what the SDK's start gathered. Outside the default test run: mvn test -Dtest=AdSdkRun
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Robolectric.buildActivity(AgreementActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        } catch (RuntimeException e) {
            System.out.println("consent screen stopped in its start: " + e);
        }
        // the player agrees: the consent is saved and its callback goes on with the start, whose ad layer
        // starts the ad SDK (VivoAdManager.initSDK)
        AgreementStore.get(app).save();
        AgreementStore.get(app).application.open();
        System.out.println("ad SDK started: " + AdManagerInstance.getInstance().isInitSuccess());
        // the consent screen closes: the game's Activity pauses under it and resumes
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        IdentifierManager ids = IdentifierManager.getInstance();
        for (int i = 0; i < 100 && ids.getSourceType() == -1; i++) {
            Thread.sleep(50);
        }
        System.out.println("Activities tracked: " + ActivityTracker.getInstance().getActivityStack()
                + ", current: " + ActivityTracker.getInstance().getCurrentActivity());
        System.out.println("OAID: " + none(ids.getOaid()) + ", VAID: " + none(ids.getVaid()) + ", source type: " + ids.getSourceType());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkStart")) {
            System.out.println("log: " + item.msg);
        }
    }

    private static String none(String id) {
        return id == null || id.isEmpty() ? "none" : id;
    }
}
