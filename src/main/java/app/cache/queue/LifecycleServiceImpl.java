package app.cache.queue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.launch.core.common.registry.provider.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void init(Context context) {
        LifecycleHook.getInstance().init(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        LifecycleHook.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        LifecycleHook.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        LifecycleHook.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        LifecycleHook.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        LifecycleHook.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        LifecycleHook.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LifecycleHook.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void warmUp() {
        LifecycleHook.getInstance();
    }
}
