/*
 * Process-wide singleton that starts the SDK and picks which SdkPlugin implementation serves it.
 * startSdk checks the calling thread and the config and stops early, setting processMismatch, when
 * running outside the configured process. Otherwise it initializes helper subsystems, then
 * initSdkState sets useNewChannel from ConfigStore flags, the app type and SdkConfig, and starts a
 * remote config fetch whose callback writes a flag back into ConfigStore. getChannel then lazily
 * builds SdkImpl or SdkLegacyImpl from that choice. Two debounce checks use windows of 1 and 2
 * seconds.
 */
package com.vivo.unionsdk.task;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.ChannelInfoManager;
import com.vivo.unionsdk.config.RemoteConfig;
import com.vivo.unionsdk.impl.SdkImpl;
import com.vivo.unionsdk.impl.SdkLegacyImpl;
import com.vivo.unionsdk.impl.SdkPlugin;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.DeviceHelper;
import com.vivo.unionsdk.utils.Logger;
import com.vivo.unionsdk.utils.MiitHelper;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public class SdkBootstrap {

    /**
     * Created lazily under the class lock taken by getInstance and never replaced.
     */
    private static SdkBootstrap instance;

    private boolean useNewChannel;

    /**
     * Set once the configured process name differs from the current one, and never cleared.
     */
    private boolean processMismatch;

    /**
     * Cached plugin; resetChannel replaces it with SdkImpl whatever useNewChannel holds.
     */
    private SdkPlugin channel;

    /**
     * Milliseconds of the last accepted action; starting at 0 makes the first call never a repeat,
     * since the difference is then the whole clock value.
     */
    private long lastLongActionTime = 0;
    private long lastShortActionTime = 0;

    private SdkBootstrap() {

    }

    public static synchronized SdkBootstrap getInstance() {
        if(instance == null) {
            instance = new SdkBootstrap();
        }
        return instance;
    }

    private void initSdkState(Context context, VivoConfigInfo configInfo) {
        String configKey;
        if(AppUtils.isSupportNew()) {
            // On devices that support the new path an enabled flag selects the new channel, while
            // on the others the flag's meaning is inverted.
            useNewChannel = ConfigStore.getInstance(context).isFlagEnabled(StringDecoder2.instanceRegistry(new byte[]{}, 100));
            configKey = StringDecoder2.instanceRegistry(new byte[]{}, 80);
        } else {
            useNewChannel = !ConfigStore.getInstance(context).isFlagEnabled(StringDecoder2.instanceRegistry(new byte[]{}, 139));
            configKey = StringDecoder.timer(new byte[]{}, 215);
        }

        // useNewChannel is already read from ConfigStore above, so this fetch cannot change the
        // value chosen in this call; its callback only writes ConfigStore.
        fetchRemoteConfig(context, configKey);

        Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 94), StringDecoder.timer(new byte[]{}, 35) +
                AppUtils.isSupportNew() + StringDecoder.timer(new byte[]{}, 237) + useNewChannel);
        // App type 2 forces the legacy channel before SdkConfig.resolveForce has the final word.
        if (configInfo.getAppType() == 2) {
            useNewChannel = false;
        }

        useNewChannel = SdkConfig.getInstance().resolveForce(useNewChannel);
    }

    private void fetchRemoteConfig(Context context, String configKey) {
        if (context == null) {
            return;
        }
        RemoteConfig.ConfigCallback configCall = new ProcessConfigCallback(this, configKey, context);
        RemoteConfig.getInstance().load(context.getPackageName(), configCall);
    }

    public SdkPlugin getChannel() {
        // Built only once; later changes to useNewChannel do not swap the instance unless
        // resetChannel is called.
        if(channel == null) {
            channel = useNewChannel ? new SdkImpl() : new SdkLegacyImpl();
        }
        return channel;
    }

    public boolean isShortRepeat() {
        long timeWindow = 1000; // ms
        long current = System.currentTimeMillis();
        // With last = 10000 and current = 10500 it returns true without moving the timestamp, so
        // calls keep counting as repeats until 1000 ms after the last accepted one; at 11000 it
        // returns false and stores 11000. A clock that went backwards is not a repeat.
        if (current > lastShortActionTime && current - lastShortActionTime < timeWindow) {
            return true;
        }
        lastShortActionTime = current;
        return false;
    }

    public boolean isLongRepeat() {
        long timeWindow = 2000; // ms
        long current = System.currentTimeMillis();
        if (current > lastLongActionTime && current - lastLongActionTime < timeWindow) {
            return true;
        }
        lastLongActionTime = current;
        return false;
    }

    public boolean isNewChannel() {
        return useNewChannel;
    }

    public SdkPlugin resetChannel() {
        channel = new SdkImpl();
        return channel;
    }

    public boolean isProcessMismatch() {
        return processMismatch;
    }

    /**
     * Only starts a remote config fetch; the channel choice is left to startSdk.
     */
    public void init(Context context) {
        if (context == null) {
            Logger.w(StringDecoder.timer(new byte[]{}, 25), StringDecoder2.instanceRegistry(new byte[]{}, 26));
            return;
        }
        String configKey;
        if(AppUtils.isSupportNew()) {
            configKey = StringDecoder2.instanceRegistry(new byte[]{}, 59);
        } else {
            configKey = StringDecoder.timer(new byte[]{}, 17);
        }
        fetchRemoteConfig(context, configKey);
        Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 62), StringDecoder.timer(new byte[]{}, 55) + AppUtils.isSupportNew());
    }

    public void startSdk(Context context, String debugFlag, boolean isGlobal, VivoConfigInfo conf) {
        // Must be called on the main thread; any other thread gets an IllegalArgumentException.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder2.instanceRegistry(new byte[]{}, 45));
        }
        if (conf == null) {
            throw new IllegalArgumentException(StringDecoder2.instanceRegistry(new byte[]{}, 251));
        }

        // Runs before the process check, so reporting is configured even in a mismatched process.
        ReportController.getInstance().setConfig(conf.isPassPrivacy(), conf.getAppType());

        String initialProcessName = conf.getProcessName();
        if (TextUtils.isEmpty(initialProcessName)) {
            initialProcessName = context.getPackageName();
        }

        // Mutates the caller's config: an app type of -1 becomes 1 before initSdkState reads it.
        if (conf.getAppType() == -1) {
            conf.setAppType(1);
        }

        // The process name defaults to the package name, so package "p" running in process "p:x"
        // counts as a mismatch. That process returns before debugFlag is checked and before any
        // subsystem is initialized.
        if (!initialProcessName.equals(AppUtils.getProcessName(context))) {
            Logger.i(StringDecoder.timer(new byte[]{}, 247), StringDecoder2.instanceRegistry(new byte[]{}, 120) + initialProcessName + StringDecoder.timer(new byte[]{}, 102) + AppUtils.getProcessName(context));
            processMismatch = true;
            return;
        }

        if (TextUtils.isEmpty(debugFlag)) {
            throw new IllegalArgumentException(StringDecoder2.instanceRegistry(new byte[]{}, 24));
        }
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.timer(new byte[]{}, 17));
        }

        Wave.init();
        MiitHelper.initMiitLibrary();

        // A failure preparing device data is logged and startup continues.
        try {
            DeviceHelper.prepare(context);
        } catch (Exception e) {
            Logger.e(StringDecoder2.instanceRegistry(new byte[]{}, 114), StringDecoder.timer(new byte[]{}, 14));
        }

        SdkInitializer.init(context);

        ChannelInfoManager.getInstance().init(context);

        RemoteConfig.getInstance().init(context);

        // initSdkState must run first, or getChannel would build and cache a plugin from the
        // default false useNewChannel.
        initSdkState(context, conf);
        getChannel().init(context, debugFlag, isGlobal, conf);
    }

}
