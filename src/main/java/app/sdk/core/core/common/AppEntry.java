/*
 * Application subclass that passes itself to AdData: attach with the base context during
 * attachBaseContext, then init in onCreate, which Android calls afterwards.
 */
package app.sdk.core.core.common;

import android.app.Application;
import android.content.Context;

public class AppEntry extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        AdData.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdData.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
