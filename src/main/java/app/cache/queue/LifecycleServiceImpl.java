/*
 * Forwards each LifecycleService hook to the matching method of the SocialAgentManager singleton,
 * one call per hook, and holds no state of its own. The @ServiceImpl annotation marks it as the
 * implementation registered for that provider interface.
 */
package app.cache.queue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import com.torletor.agent.SocialAgentManager;

import app.ads.splash.AdHost;
import app.launch.core.common.registry.provider.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void init(Context context) {
        // The Context passed to init is not handed on, because the manager's init takes no
        // arguments.
        SocialAgentManager.getInstance().init();
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        SocialAgentManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        SocialAgentManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The hook receives no activity, so the activity that AdHost reports as current is paired
        // with the intent.
        SocialAgentManager.getInstance().activityOnNewIntent(AdHost.obtain().getCurrentActivity(), intent);
    }

    @Override
    public void warmUp() {
        // Calling only getInstance creates the singleton ahead of use without running init or any
        // other hook.
        SocialAgentManager.getInstance();
    }
}
