package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.task.SdkConfig;

/** The game SDK's public entry: starts the SDK and hands the game's calls to its channel. */
public class VivoUnionSDK {

    /** Starts the SDK; the settings are kept for a later switch to the new channel. */
    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        SdkConfig.getInstance().init(context, appId, configInfo);
        SdkBootstrap.getInstance().startSdk(context, appId, isDebug, configInfo);
    }

    /** Registers the game's account callback with the channel in use. */
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkBootstrap.getInstance().getChannel().registerAccountCallback(activity, callback);
    }
}
