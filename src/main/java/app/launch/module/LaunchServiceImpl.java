/*
 * Implements PathResolver by starting the ModuleLoader singleton in init and, in attach, tying the
 * loader's one-shot load callback to the given AdSlot's onReady.
 */
package app.launch.module;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.launch.core.common.registry.api.AdSlot;
import app.launch.core.common.registry.provider.PathResolver;

@ServiceImpl
public class LaunchServiceImpl implements PathResolver {
    @Override
    public void init(Context context) {
        ModuleLoader.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void attach(final AdSlot adSlot) {
        // setListener replaces any earlier callback, so only the most recently attached slot is
        // notified, and a null slot is simply skipped.
        ModuleLoader.getInstance().setListener(new ModuleLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                if (adSlot != null) {
                    adSlot.onReady();
                }
            }
        });
    }
}
