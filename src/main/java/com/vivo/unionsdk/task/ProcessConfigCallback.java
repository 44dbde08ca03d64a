/*
 * Runs when remote config has loaded: stores true under the same key in ConfigStore when the key's
 * value is non-empty and contains either a fixed token or this device's model, and false
 * otherwise.
 */
package com.vivo.unionsdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.config.RemoteConfig;
import com.vivo.unionsdk.utils.DeviceInfo;

import app.guard.strings.codec.decoder.StringDecoder;

public class ProcessConfigCallback implements RemoteConfig.ConfigCallback {
    public final String configKey;
    public final Context context;
    public final SdkBootstrap owner;

    public ProcessConfigCallback(SdkBootstrap owner, String configKey, Context context) {
        this.owner = owner;
        this.configKey = configKey;
        this.context = context;
    }

    @Override
    public void onConfigLoaded() {
        String listCfg = RemoteConfig.getInstance().getValue(this.configKey, "");
        // Matching is by substring: a value of "A,B" on a device whose model is "B" gives true,
        // and an empty value always gives false.
        boolean enabled = !TextUtils.isEmpty(listCfg) &&
                (listCfg.contains(StringDecoder.timer(new byte[]{}, 125)) || listCfg.contains(DeviceInfo.getDeviceModel()));
        ConfigStore.getInstance(this.context).setBoolean(this.configKey, enabled);
    }
}
