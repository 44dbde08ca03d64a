/*
 * Keeps one process-wide remote config, with its values held in a ConfigStore. load checks whether
 * the cached values are still fresh and otherwise sends a request, whose result ConfigLoadListener
 * merges back through the static accessors. init must run before load or getValue, since it
 * creates the store, callback list and handler. Callbacks are notified by posting a
 * CallbackNotifier to the main looper, so they run on the UI thread.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.task.CookieSyncer;
import com.vivo.unionsdk.utils.DeviceInfo;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public class RemoteConfig
{
    /**
     * Multiplier for the stored expiry value; at 60000 it reads that value as minutes.
     */
    private static long expireMillis;
    /**
     * Expiry used when the store has none: 60 minutes.
     */
    private static long defaultMinutes;
    private boolean loading;
    private ConfigStore store;
    private Context context;
    private Handler handler;
    private List<ConfigCallback> callbacks;
    
    private RemoteConfig() {
        this.loading = false;
    }
    
    private void postNotify() {
        // Posting delivers callbacks on the main thread after the current call returns, even when
        // called from it.
        this.handler.post(new CallbackNotifier(this));
    }
    
    // Accessors used by the load listener and the callback task.
    public static void notifyCallbacks(final RemoteConfig remoteConfig) {
        remoteConfig.postNotify();
    }
    
    public static ConfigStore getStore(final RemoteConfig remoteConfig) {
        return remoteConfig.store;
    }
    
    public static Context getContext(final RemoteConfig remoteConfig) {
        return remoteConfig.context;
    }
    
    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }
    
    public static List<ConfigCallback> getCallbacks(final RemoteConfig remoteConfig) {
        return remoteConfig.callbacks;
    }
    
    /**
     * Builds the parameters, sends them to SdkConfig.CONFIG_URL and hands the response to
     * ConfigParser, then ConfigLoadListener.
     */
    private void requestConfig(final String s) {
        this.loading = true;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecoder2.decode(new byte[0], 66), StringDecoder.decode(new byte[0], 92));
        hashMap.put(StringDecoder2.decode(new byte[0], 125), s);
        hashMap.put(StringDecoder2.decode(new byte[0], 246), StringDecoder2.decode(new byte[0], 57));
        // On API level 29 and above, three values saved in a ConfigStore are also sent, each empty
        // when absent.
        if (Build.VERSION.SDK_INT >= 29) {
            final ConfigStore configStore = new ConfigStore(this.context);
            final String storedValue = configStore.getString(StringDecoder2.decode(new byte[0], 216), "");
            hashMap.put(StringDecoder2.decode(new byte[0], 147), storedValue);
            final String storedValue2 = configStore.getString(StringDecoder.decode(new byte[0], 177), "");
            hashMap.put(StringDecoder.decode(new byte[0], 88), storedValue2);
            final String storedValue3 = configStore.getString(StringDecoder2.decode(new byte[0], 142), "");
            hashMap.put(StringDecoder2.decode(new byte[0], 102), storedValue3);
        }
        // Encoded device details are added only when a boolean in the default shared preferences
        // is true; it defaults to false.
        if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(StringDecoder2.decode(new byte[0], 84), false)) {
            hashMap.put(StringDecoder.decode(new byte[0], 10), SdkConfig.encode(DeviceInfo.collect(this.context)));
        }
        hashMap.put(StringDecoder2.decode(new byte[0], 24), CookieSyncer.attach(this.context).getDeviceInfo());
        HttpRequest.send(SdkConfig.CONFIG_URL, hashMap, new ConfigLoadListener(this), new ConfigParser(this.context));
    }
    
    public static boolean setLoading(final RemoteConfig remoteConfig, final boolean loading) {
        remoteConfig.loading = loading;
        return loading;
    }
    
    public String getValue(final String s, final String s2) {
        return this.store.getString(s, s2);
    }
    
    public void init(final Context context) {
        // The application context keeps this singleton from holding an Activity.
        this.context = context.getApplicationContext();
        this.store = new ConfigStore(this.context);
        this.callbacks = new Vector<ConfigCallback>();
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    public void load(final String s, final ConfigCallback configCallback) {
        Logger.debug(StringDecoder2.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 119) + s);
        if (configCallback != null) {
            this.callbacks.add(configCallback);
        }
        final String savedList = this.store.getString(StringDecoder2.decode(new byte[0], 100), "");
        int n = 0;
        // A non-empty id found in the saved list string counts as available, and no request is
        // made. contains matches substrings, so part of a longer entry also matches.
        if (!TextUtils.isEmpty(s) && savedList.contains(s)) {
            Logger.debug(StringDecoder.decode(new byte[0], 91), StringDecoder2.decode(new byte[0], 138));
            n = 1;
        }
        final long lastUpdateTime = SdkSettings.getInstance(this.context).getConfigUpdateTime();
        boolean fresh = false;
        try {
            // With no stored value, 60 times 60000 gives 3,600,000 ms, so an update at time T
            // stays fresh until T plus 3,600,000. A non-numeric value is caught below, leaving
            // fresh false and forcing a request.
            final long n2 = Integer.parseInt(this.store.getString(StringDecoder.decode(new byte[0], 54), String.valueOf(RemoteConfig.defaultMinutes))) * RemoteConfig.expireMillis;
            Logger.debug(StringDecoder2.decode(new byte[0], 144), StringDecoder.decode(new byte[0], 50) + n2);
            Logger.debug(StringDecoder2.decode(new byte[0], 106), StringDecoder.decode(new byte[0], 224) + lastUpdateTime);
            Logger.debug(StringDecoder2.decode(new byte[0], 153), StringDecoder2.decode(new byte[0], 128) + System.currentTimeMillis());
            fresh = lastUpdateTime + n2 > System.currentTimeMillis();
        }
        catch (Exception ex) {
            Logger.error(StringDecoder2.decode(new byte[0], 24), StringDecoder.decode(new byte[0], 102) + ex);
        }
        // A fresh or listed config is served from the store; otherwise it is requested again.
        if (fresh || n != 0) {
            this.postNotify();
            return;
        }
        // If a config was loaded before, callbacks are posted at once with the cached values while
        // the request refreshes the store. On the first load they wait for the listener.
        if (lastUpdateTime != 0L) {
            this.postNotify();
        }
        this.requestConfig(s);
    }
    
    static {
        RemoteConfig.expireMillis = 60000L;
        RemoteConfig.defaultMinutes = 60L;
    }
    
    public interface ConfigCallback
    {
        void onConfigLoaded();
    }
    
    /**
     * Class initialization creates the single instance on the first getInstance call.
     */
    public static class InstanceHolder
    {
        private static final RemoteConfig INSTANCE;
        
        public static RemoteConfig getInstance() {
            return InstanceHolder.INSTANCE;
        }
        
        static {
            INSTANCE = new RemoteConfig();
        }
    }
}
