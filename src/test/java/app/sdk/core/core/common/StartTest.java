/*
 * Robolectric tests of the app start. With consent already saved and the start flag reset, a
 * second AppEntry runs attachBaseContext then onCreate, and the analytics hub, the module loader
 * and the ad manager must each report themselves set up. A launched game activity, given three
 * seconds of main-looper time, must show no dialog.
 */
package app.sdk.core.core.common;

import android.app.Application;
import android.os.Looper;

import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ad.interstitial.cache.sdk.AdManagerInstance;
import ad.interstitial.cache.sdk.AdSdkStartTest;
import app.launch.module.ModuleLoader;
import app.sdk.event.ActivityProvider;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aSecondStartWithTheConsentSavedRunsEachServicesAttachCreateAndStart() {
        Application app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        // The start flag is reset so this AppEntry's onCreate runs the full start instead of
        // treating it as already done.
        AdSdkStartTest.markStartUndone();

        AppEntry next = new AppEntry();
        // The two calls come in the order the system uses, attachBaseContext before onCreate.
        next.attachBaseContext(app.getBaseContext());
        next.onCreate();

        // the analytics hub's service got this start's Application; the launch service's and the hub's init ran
        assertSame(next, ActivityProvider.getInstance().getApplication());
        assertTrue(ModuleLoader.getInstance().bInit);
        assertTrue(AdManagerInstance.getInstance().isInitSuccess());
    }

    @Test
    public void theGamesStartChecksForAnUpdateThatTheSettingsDoNotOffer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of looper time lets the posted start work, including the update check, run
        // before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the settings offer version 1, the version installed: no update dialog
        assertNull(ShadowDialog.getLatestDialog());
    }
}
