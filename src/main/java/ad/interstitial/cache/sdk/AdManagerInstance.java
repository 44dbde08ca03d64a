package ad.interstitial.cache.sdk;

import android.app.Application;
import android.util.Log;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.config.ConfigResolver;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.manager.ContextManager;

/** The ad SDK's start: run once with the app and its ad key, then tells the callback set before it. */
public class AdManagerInstance {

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

    public synchronized void init(Application application, String appKey) {
        if (initSuccess) {
            return;
        }
        ContextManager.getInstance().init(application, appKey);
        ConfigResolver.getInstance().init(application);
        DownloadManager.getInstance().init(application);
        DiskCacheManager.getInstance().init(application);
        DatabaseManager.getInstance().init(application);
        Log.i("AdManagerInstance", "started: context and app id, config resolver, download manager, disk caches, ad-record store");
        initSuccess = true;
        initTime = System.currentTimeMillis();
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }
}
