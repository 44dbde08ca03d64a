/*
 * Keeps the context, app key and config passed to init and uses them when start reinitializes
 * SdkBootstrap and sends a report. start dereferences the stored context, so init has to run
 * first. resolveForce combines the build type, a force flag and whether start has run.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.core.util.codec.strings.StringDecoder;
import app.core.util.codec.strings.StringDecoder2;

public class SdkConfig {
    private Context appContext;
    private String appKey;
    private VivoConfigInfo configInfo;
    private boolean initialized = false;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    /**
     * Parsed as (!debug && !force) ? initialized : force; a release build with force false returns
     * whether start has run, while a debug build or force true returns force itself.
     */
    public boolean resolveForce(boolean force) {
        return !AppUtils.isDebugBuild()
                && !force ? initialized : force;
    }

    public void start() {
        initialized = true;
        Logger.info(StringDecoder.timer(new byte[]{}, 220), StringDecoder2.instanceRegistry(new byte[]{}, 237));
        // The channel is reset before init, so each start rebuilds it from the stored app key and
        // config.
        SdkBootstrap.getInstance().resetChannel().init(appContext, appKey, false, configInfo);
        HashMap params = new HashMap();
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 113), StringDecoder.timer(new byte[]{}, 53));
        ReportHelper.report(params, appContext, 1, appContext.getPackageName(), null);
    }

    public static class InstanceHolder {
        public static SdkConfig instance = new SdkConfig();
    }
}
