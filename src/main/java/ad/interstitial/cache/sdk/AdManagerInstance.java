package ad.interstitial.cache.sdk;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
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
 * It tracks the app's Activities, gathers the advertising ids and starts the anti-fraud module (on a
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

    public static AdManagerInstance getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public synchronized void init(final Application application, final String appKey) {
        if (initSuccess) {
            return;
        }
        ContextManager.getInstance().init(application, appKey);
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
