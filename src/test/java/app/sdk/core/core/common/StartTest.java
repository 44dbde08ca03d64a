package app.sdk.core.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ads.splash.AdHost;
import app.launch.core.common.registry.provider.PathResolver;
import app.registry.AppContextHolder;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesEveryLifecycleServiceAndWaitsForConsent() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppEntry);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdData")) {
            logged.add(item.msg);
        }
        for (Object service : AppContextHolder.params.all()) {
            assertTrue(logged.contains("attach " + service.getClass().getName()));
            assertTrue(logged.contains("init " + service.getClass().getName()));
        }
        // the services' start waits for the consent
        for (String line : logged) {
            assertFalse(line.startsWith("start "));
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertSame(game, AdHost.obtain().getCurrentActivity());
    }
}
