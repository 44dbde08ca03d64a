package app.settings.ini;

import android.content.Context;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import java.io.File;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.sdk.core.config.ads.ActivityProvider;
import app.ads.splash.AdHost;
import app.sdk.core.util.ids.Logger;
import app.cache.timing.LogUtils;

public class CacheManager {
    public static CacheManager instance;
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
            instance.init();
        }
        return instance;
    }

    public String storedId;
    public String containerState;
    public String storedList;
    public String channel;
    public String storedOther;
    public String application;
    public String keyValue;
    public String lastWidth;
    public String fallbackName;
    public String storedVersion;

    public int state = -1;

    public final void init() {
        Context context = AdHost.obtain().getContext();

        String storageDir = "";
        String externalFilesDirPath = "";

        if (context != null) {
            if (AdHost.obtain().getContext().getExternalFilesDir(null) != null) {
                externalFilesDirPath = AdHost.obtain().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 93));
            }
        } else {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 214));
        }

        if (!TextUtils.isEmpty(externalFilesDirPath)) {
            storageDir = externalFilesDirPath;
        }

        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 130) + storageDir);

        File cacheFile = new File(storageDir, StringDecoder.decode(new byte[]{}, 137));
        if (cacheFile.exists()) {

            try {
                SettingsStore.deleteFile(cacheFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 123) + cacheFile.getPath());

            // the parsed value is not used
            Boolean.parseBoolean(SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 202)));

            String stateStr = SettingsStore.readSetting(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 54));
            if (!TextUtils.isEmpty(stateStr)) {
                state = Integer.valueOf(stateStr);
                DeviceInfo.setStoredInt(state);
            }

            if (state == 1) {
                ActivityProvider.SettingsBuilder sb = new ActivityProvider.SettingsBuilder();
                sb.reset();
                sb.setEnabled(true);
                sb.apply();
                final ActivityProvider config = sb.build();


                if (config != null) {
                    Logger.getInstance().setAdId(config.getAdId());
                }
                AdHost.obtain().setAdId(config.getAdId());
            }

            application = SettingsStore.readSetting(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 44));
            if (!TextUtils.isEmpty(application)) {
                DeviceInfo.saveApplication(application);
            }

            storedId = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 62));
            if (!TextUtils.isEmpty(storedId)) {
                DeviceInfo.saveStoredId(storedId);
            }

            storedList = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 80));
            if (!TextUtils.isEmpty(storedList)) {
                DeviceInfo.setStoredList(storedList);
            }

            storedOther = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 39));
            if (!TextUtils.isEmpty(storedOther)) {
                DeviceInfo.setStoredOther(storedOther);
            }

            storedVersion = SettingsStore.readSetting(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 156));
            if (!TextUtils.isEmpty(storedVersion)) {
                DeviceInfo.setStoredVersion(storedVersion);
            }

            containerState = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 239));
            if (!TextUtils.isEmpty(containerState)) {
                DeviceInfo.saveLayoutMode(containerState);
            }

            keyValue = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 148));
            if (!TextUtils.isEmpty(keyValue)) {
                DeviceInfo.saveKeyValue(keyValue);
            }

            lastWidth = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 22));
            if (!TextUtils.isEmpty(lastWidth)) {
                DeviceInfo.saveLastWidth(lastWidth);
            }


            fallbackName = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 134));
            if (!TextUtils.isEmpty(fallbackName)) {
                DeviceInfo.saveFallbackName(fallbackName);
            }



            channel = SettingsStore.readSetting(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 20));
            if (!TextUtils.isEmpty(channel)) {
                DeviceInfo.saveChannel(channel);
            }
        } else {
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 167));
        }
    }

    public int getState() {
        return state;
    }
}
