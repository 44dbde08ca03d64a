/*
 * Instantiates the module classes named in the static classNames list, keeps those whose condition
 * is enabled, and reports completion to a single listener. init runs once. It loads every named
 * class, then notifies at once if the list is empty, or after a 5000 ms delay otherwise.
 * notifyLoad posts the callback through ThreadHelper and clears the listener after it runs, so a
 * listener fires at most once.
 */
package app.launch.module;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.launch.core.common.base.LauncherBase;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.ads.splash.AdHost;
import app.support.text.decode.impl.StringDecoder;
import app.support.text.decode.impl.StringDecoder2;

public class ModuleLoader extends LauncherBase {
    public final static List<String> classNames = new ArrayList<>();
    public final List<ModuleCondition> callbacks = new ArrayList<>();
    public boolean bInit = false;
    public LoadCallback listener = null;

    static {
        StringDecoder.decode(new byte[]{}, 254);
    }

    public static ModuleLoader getInstance() {
        return (ModuleLoader) LauncherBase.getInstance(ModuleLoader.class);
    }

    public final void loadAll() {
        for (String className : classNames) {
            loadClass(className);
        }
    }

    /**
     * Returns true when the class exists and extends ModuleCondition, whether or not it is
     * enabled. Returns false for null, unknown or unrelated classes and for any reflection
     * failure, which is printed. newInstance needs an accessible no-argument constructor.
     */
    public final boolean loadClass(String className) {
        if (className == null) return false;
        try {
            Class<?> callbackCls = Class.forName(className);
            Class<?> iCls = ModuleCondition.class;
            if (iCls.isAssignableFrom(callbackCls)) {
                ModuleCondition callback = (ModuleCondition) callbackCls.newInstance();
                Context context = AdHost.obtain().getApplication();
                if (callback.isEnabled(context)) {
                    callbacks.add(callback);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (bInit) return;
        bInit = true;
        loadAll();
        // With registered names, the listener is notified through the delayed path with source 2.
        // With none, it is notified right away with source 1.
        if (classNames.size() > 0) {
            retryLater();
        } else {
            notifyLoad(1);
        }
    }

    public void notifyLoad(int from) {
        String e = StringDecoder.decode(new byte[]{}, 218) + from;
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 42), e);
        if (listener != null) {
            if (from == 2) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 199));
            }
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked again inside the posted task because the listener can be
                    // cleared or replaced between posting and running.
                    if (listener != null) {
                        listener.onLoaded();
                        listener = null;
                    }
                }
            });
        }
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    // Notifies the listener after a fixed delay when module classes are registered.
    public void retryLater() {
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyLoad(2);
            }
        }, 5000);
    }

    public static interface LoadListener {
    }

    public interface LoadCallback {
        void onLoaded();
    }

}
