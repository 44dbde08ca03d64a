/*
 * Runs the SDK's startup steps in a fixed order on the application context obtained from
 * GDTADManager. The steps cover device-ID setup, activity and foreground tracking, consent
 * reports, sampling, stats, install checks, loaders, networking and downloads. Several steps are
 * gated by integers read from getSM(), and each gate's default decides what happens when the
 * setting is absent. The all-ID fetch and the preload are submitted to executors, and the cache
 * cleanup runs through an async call.
 */
package com.qq.e.comm.plugin.util;

import android.app.Application;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadManager;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;
import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;
import com.qq.e.comm.plugin.extension.loader.LoaderInitializer;
import com.qq.e.comm.plugin.network.NetworkHelper;
import com.qq.e.comm.plugin.preload.PreloadTask;
import com.qq.e.comm.plugin.stat.StatManager;
import com.qq.e.comm.plugin.tracking.TrackingInitializer;

import app.protect.runtime.text.decode.StringDecoder;
import app.protect.runtime.text.decode.StringDecoder2;

public class SdkInitializer {

    public static void initSdk() {
        System.currentTimeMillis();

        com.qq.e.comm.plugin.startup.StartupTask.getInstance().start();

        final Context context = GDTADManager.getInstance().getAppContext();
        DeviceIdType.AAID.init(context);
        registerLifecycleCallbacks(context);
        ForegroundMonitor.getInstance().attach(context);

        StartupHelper.init(context);

        PrivacyConsentReporter.reportDeviceIdConsent();
        PrivacyConsentReporter.reportAndroidIdConsent();

        // The IMEI read here feeds the sampling decision, so the sampler depends on this
        // provider's result for this context.
        String imei = DeviceIdType.IMEI.getProvider().getId(context);
        ReportSampler.getInstance().checkSample(imei);

        ClassChecker.getInstance().check();

        StatManager.getInstance().start();

        AdInstallUtil.checkQueryPermission(context);
        PackageInstallReporter.init(context);
        initAllId(context);

        doNothing();

        startOptionalTask(context);

        com.qq.e.comm.plugin.prefetch.PrefetchManager.getInstance().start();
        TrackingInitializer.init();
        CrashReporter.scheduleCrashUpload();

        LoaderInitializer.init(context);

        NetworkHelper.init();

        ApkDownloadManager.getInstance().start();

        // Preload runs only when this setting is exactly 1. Its default of 0 leaves it off unless
        // configured, and any Throwable is swallowed so a failed preload ends silently inside its
        // task.
        if (GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 44), 0) == 1) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new PreloadTask(context).prepare().execute();
                    } catch (Throwable ignore) {
                    }
                }
            });
        }

    }

    private static void startOptionalTask(Context context) {
        // Cleanup is limited to the main process, so the app's other processes skip it.
        if (ProcessInfoUtil.isMainProcess(context)) {
            CacheCleaner cacheCleaner = new CacheCleaner();
            cacheCleaner.executeCleanupAsync();
        }
    }

    private static void doNothing() {

    }

    /**
     * Fetches all IDs in the background only when privacy consent is given and the setting equals
     * 1. The default of 1 means an absent setting still allows the fetch, while any other
     * configured value stops it.
     */
    private static void initAllId(final Context context) {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return;
        }
        if (GDTADManager.getInstance().getSM().getInteger(StringDecoder.timer(new byte[]{}, 135), 1) != 1) {
            return;
        }
        ExecutorHolder.cachedThreadPoolRef.submit(new Runnable() {
            @Override
            public void run() {
                ((AllIdProvider) DeviceIdType.ALLID.getProvider()).fetch(context, false);
            }
        });
    }


    /**
     * Registers ActivityTracker only for a non-null context whose setting is nonzero; the default
     * of 0 disables it. The cast is done only when the application context really is an
     * Application, so other contexts register nothing.
     */
    private static void registerLifecycleCallbacks(Context context) {

        if (context == null) {
            return;
        }

        if (GDTADManager.getInstance().getSM().getInteger(StringDecoder2.instanceRegistry(new byte[]{}, 159), 0) == 0) {
            return;
        }


        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        }

    }
}
