package ad.interstitial.cache.sdk;

import android.app.Application;
import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.config.ConfigResolver;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.identifier.manager.IdentifierManager;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.manifest.ManifestValidator;
import com.vivo.mobilead.util.sdkversion.GdtVersionCheck;
import com.vivo.mobilead.util.sdkversion.KsVersionCheck;
import com.vivo.mobilead.util.sdkversion.TtVersionCheck;

import java.util.function.BooleanSupplier;

/**
 * The ad SDK's start: run once with the app and its ad key, then tells the callback set before it.
 * It sets up the SDK's context, config, download library, disk caches and ad-record store, tracks the app's Activities, gathers the advertising ids and starts the anti-fraud module (on a
 * worker thread: both wait on system services), and logs the integration checks.
 */
public class AdManagerInstance {
    private static final String TAG = "AdSdkStart";

    public interface InitCallback {
        void onSuccess();
    }

    private static final AdManagerInstance INSTANCE = new AdManagerInstance();

    private volatile boolean initSuccess;
    private InitCallback initCallback;
    private long initTime;

    public static AdManagerInstance getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK started (0 before): the first loads wait until 3 s after it. */
    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public synchronized void init(final Application application, final String appKey) {
        if (initSuccess) {
            return;
        }
        ContextManager.getInstance().init(application, appKey);
        ConfigResolver.getInstance().init(application);
        DownloadManager.getInstance().init(application);
        DiskCacheManager.getInstance().init(application);
        DatabaseManager.getInstance().init(application);
        Logger.info(TAG, "started: context and app id, config resolver, download manager, disk caches, ad-record store");
        ActivityTracker.getInstance().registerLifecycle(application);
        IdentifierManager.getInstance().setContext(application);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IdentifierManager.getInstance().init(application);
                VivoAntiFraud.init(application, new VivoAntiFraud.VivoOption(appKey, appKey, null, false), new VivoAntiFraud.ServerIdCallback() {
                    @Override
                    public void onSuccess(String serverId) {
                        Logger.log(TAG, "anti-fraud server id: " + serverId);
                    }

                    @Override
                    public void onError(int code) {
                        Logger.error(TAG, "anti-fraud server id failed: " + code);
                    }
                });
            }
        }, "ad-sdk-ids").start();
        checkIntegration(application);
        initSuccess = true;
        initTime = System.currentTimeMillis();
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /** The manifest's declarations, and the versions of the other ad SDKs (absent when not shipped). */
    private static void checkIntegration(Context context) {
        try {
            ManifestValidator.getInstance().checkAll(context);
            Logger.log(TAG, "manifest: complete");
        } catch (IllegalStateException e) {
            Logger.error(TAG, "manifest: " + e);
        }
        logVersionCheck("GDT", GdtVersionCheck::matchesSdkVersion);
        logVersionCheck("Kuaishou", KsVersionCheck::matchesSdkVersion);
        logVersionCheck("Pangle", TtVersionCheck::matchesSdkVersion);
    }

    private static void logVersionCheck(String sdk, BooleanSupplier check) {
        try {
            Logger.log(TAG, sdk + " SDK version matches: " + check.getAsBoolean());
        } catch (NoClassDefFoundError e) {
            Logger.log(TAG, sdk + " SDK: absent");
        }
    }
}
