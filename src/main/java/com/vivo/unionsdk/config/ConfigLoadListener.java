/*
 * Completes a remote config request for RemoteConfig. On success it merges the returned map into
 * the owner's store, posts the callbacks and records the update time. On failure it only logs and
 * posts the callbacks. Both paths clear the loading flag last.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.Logger;

import java.util.Map;

import app.guard.strings.codec.runtime.StringDecoder2;

public class ConfigLoadListener implements DataLoadListener
{
    public final RemoteConfig owner;
    
    public ConfigLoadListener(final RemoteConfig remoteConfig) {
        this.owner = remoteConfig;
    }
    
    @Override
    public void onDataLoadFailed(final LoadError loadError) {
        Logger.debug(StringDecoder2.decode(new byte[0], 134), StringDecoder2.decode(new byte[0], 19) + loadError.toString());
        RemoteConfig.notifyCallbacks(this.owner);
        RemoteConfig.setLoading(this.owner, false);
    }
    
    @Override
    public void onDataLoadSucceeded(final ParsedData parsedData) {
        final Map map = (Map)parsedData.getData();
        if (map != null) {
            // A null map leaves stored values untouched, but the callbacks are still posted.
            RemoteConfig.getStore(this.owner).putAll(map);
        }
        RemoteConfig.notifyCallbacks(this.owner);
        // The time is recorded only on success, so after a failure RemoteConfig.load still sees
        // the previous time and judges freshness from it.
        SdkSettings.getInstance(RemoteConfig.getContext(this.owner)).setConfigUpdateTime(System.currentTimeMillis());
        RemoteConfig.setLoading(this.owner, false);
    }
}
