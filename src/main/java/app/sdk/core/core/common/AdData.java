/*
 * Glue that runs the app's start through the services of a shared registry list, read anew from
 * AppContextHolder.params on each step. attach must run first: it gives AdHost the application and
 * passes the base-context step on. init then sets the statistics service, sets up the ad manager,
 * runs each service's create step and registers ActivityForwarder for the activity steps. The
 * consent-gated start (each service's init, then SdkManager.onPrivacyAgreed) runs at once when
 * AgreementStore already holds consent. Otherwise it runs from the consent screen that the
 * forwarder opens over the splash activity, once the user agrees.
 */
package app.sdk.core.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrovio.AgreementActivity;

import java.util.List;

import ad.interstitial.cache.vivo.VivoAdManager;
import app.ads.splash.AdHost;
import app.config.loader.SplashConfig;
import app.cache.timing.LogUtils;
import app.core.main.feature.settings.remote.UpdateInfo;
import app.core.main.feature.settings.remote.UpdateManager;
import app.launch.core.common.registry.provider.LifecycleService;
import app.registry.AppContextHolder;
import app.sdk.core.base.registry.Registry;
import app.sdk.core.base.registry.stats.EventStatistics;
import app.sdk.core.internal.manager.SdkManager;
import core.agreement.AgreementStore;

/**
 * The start: hands the application's and its activities' lifecycle steps to every lifecycle service
 * of the generated registries.
 */
public class AdData {
    private static final String TAG = "AdData";

    /**
     * AdHost gets the application before any service runs. An object that implements both
     * LifecycleService kinds gets both calls, and one that implements neither is only logged.
     */
    public static void attach(Application app, Context base) {
        AdHost.obtain().attach(app);
        for (Object service : services()) {
            LogUtils.logInfo(TAG, "attach " + service.getClass().getName());
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).onApplicationAttachBaseContext(app, base);
            }
            if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).applicationAttachBaseContext(app, base);
            }
        }
    }

    public static void init(Application app) {
        // Set before any service's create step, so a service that reads Registry.statistics during
        // onApplicationCreate finds it set.
        Registry.statistics = new EventStatistics();
        LogUtils.logInfo(TAG, "statistics " + Registry.statistics.getClass().getName());
        VivoAdManager.getInstance().init();
        for (Object service : services()) {
            LogUtils.logInfo(TAG, "init " + service.getClass().getName());
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).onApplicationCreate(app);
            }
            if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).applicationOnCreate(app);
            }
        }
        // Registered only after every create step, so activity steps reach services that have
        // already been created.
        app.registerActivityLifecycleCallbacks(new ActivityForwarder());
        // Without stored consent, start waits: the forwarder opens the consent screen on the
        // splash activity, and agreeing calls start from there.
        if (AgreementStore.get(app).isAgreed()) {
            start(app);
        }
    }

    /** The start that waits for the privacy consent: each service's init, where the SDKs start; a game SDK the game started before goes on. */
    public static void start(Context context) {
        // Runs once from init or once from the consent callback. The services' init steps all run
        // before SdkManager is told of the consent.
        for (Object service : services()) {
            LogUtils.logInfo(TAG, "start " + service.getClass().getName());
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).init(context);
            }
            if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).init(context);
            }
        }
        SdkManager.getInstance().onPrivacyAgreed(context);
    }

    /** Opens the consent over the game: agreeing goes on with the start, refusing quits the game. */
    private static void openAgreement(final Activity game) {
        // The callback is stored before the screen opens. Agreeing starts with the application
        // rather than the activity, and refusing finishes the game activity the screen was opened
        // over.
        AgreementStore.get(game).application = new AgreementStore.Callback() {
            @Override
            public void open() {
                start(game.getApplication());
            }

            @Override
            public void close() {
                game.finish();
            }
        };
        game.startActivity(new Intent(game, AgreementActivity.class));
    }

    /** The update check over the game's main Activity (where the splash would be): the offer of the remote settings. */
    private static void checkUpdate(Activity game) {
        // Runs on every creation of the splash activity, whether consent was given or not.
        new UpdateManager().check(game, UpdateInfo.read(), false);
    }

    private static List<Object> services() {
        return AppContextHolder.params.all();
    }

    /**
     * Only create, start, resume and pause are passed on; stop, save-state and destroy do nothing.
     */
    private static class ActivityForwarder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The new activity becomes AdHost's current one before any service sees its create
            // step.
            AdHost.obtain().setCurrentActivity(activity);
            for (Object service : services()) {
                if (service instanceof LifecycleService) {
                    ((LifecycleService) service).onActivityCreate(activity);
                }
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnCreate(activity);
                }
            }
            // The match is on the local class name, the class name relative to the app's package,
            // so only the activity that SplashConfig names triggers the update check and the
            // consent screen.
            if (TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getActivityName())) {
                checkUpdate(activity);
                if (!AgreementStore.get(activity).isAgreed()) {
                    openAgreement(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The start step reaches only the mediation kind of service; the other kind has no
            // call here.
            for (Object service : services()) {
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnStart(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Set again on resume, so returning to an earlier activity makes it AdHost's current
            // one once more.
            AdHost.obtain().setCurrentActivity(activity);
            for (Object service : services()) {
                if (service instanceof LifecycleService) {
                    ((LifecycleService) service).onActivityResume(activity);
                }
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnResume(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Object service : services()) {
                if (service instanceof LifecycleService) {
                    ((LifecycleService) service).onActivityPause(activity);
                }
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnPause(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
