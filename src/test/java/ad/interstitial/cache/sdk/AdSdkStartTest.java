package ad.interstitial.cache.sdk;

import android.app.Application;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.config.ConfigResolver;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.manager.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;

import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The ad SDK's start, once the consent is saved, as the app makes it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    /** Saves the consent and starts the ad SDK, as the app does; the SDK starts once per test run. */
    public static Application startWithConsent() {
        Application app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        AdManagerInstance.getInstance().init(app, "app-key");
        return app;
    }

    @Test
    public void theStartSetsUpTheSdkPartsOnceAndSaysWhich() {
        boolean first = !AdManagerInstance.getInstance().isInitSuccess();
        startWithConsent();

        assertTrue(AdManagerInstance.getInstance().isInitSuccess());
        assertNotNull(ContextManager.getInstance().getContext());
        assertNotNull(ConfigResolver.getContext(ConfigResolver.getInstance()));
        assertTrue(DownloadManager.getInstance().isInit());
        assertTrue(DiskCacheManager.getInstance().putMain("http://127.0.0.1/start.png", new ByteArrayInputStream(new byte[]{1})));
        if (first) {
            assertEquals("started: context and app id, config resolver, download manager, disk caches, ad-record store",
                    ShadowLog.getLogsForTag("AdManagerInstance").get(0).msg);
        }
    }
}
