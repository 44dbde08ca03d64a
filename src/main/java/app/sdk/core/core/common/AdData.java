package app.sdk.core.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import app.ads.splash.AdHost;
import app.cache.timing.LogUtils;
import app.launch.core.common.registry.provider.LifecycleService;
import app.registry.AppContextHolder;

/**
 * The start: hands the application's and its activities' lifecycle steps to every lifecycle service
 * of the generated registries.
 */
public class AdData {
    private static final String TAG = "AdData";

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
        for (Object service : services()) {
            LogUtils.logInfo(TAG, "init " + service.getClass().getName());
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).init(app);
                ((LifecycleService) service).onApplicationCreate(app);
            }
            if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).init(app);
                ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).applicationOnCreate(app);
            }
        }
        app.registerActivityLifecycleCallbacks(new ActivityForwarder());
    }

    private static List<Object> services() {
        return AppContextHolder.params.all();
    }

    private static class ActivityForwarder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AdHost.obtain().setCurrentActivity(activity);
            for (Object service : services()) {
                if (service instanceof LifecycleService) {
                    ((LifecycleService) service).onActivityCreate(activity);
                }
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnCreate(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Object service : services()) {
                if (service instanceof ads.mediation.common.util.service.lifecycle.LifecycleService) {
                    ((ads.mediation.common.util.service.lifecycle.LifecycleService) service).activityOnStart(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
