/*
 * Holds reporting switches and sends a startup report through the singleton. start forces enabled
 * to true, sends one of two report shapes depending on SdkBootstrap.isNewChannel() and then
 * initializes SdkBootstrap with the given context. Only the old-channel path uses reportLevel and
 * reportType and calls completeInit.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.core.util.codec.strings.StringDecoder;
import app.core.util.codec.strings.StringDecoder2;

public class ReportController {
    /**
     * Starts as true, so setReportLevel only has an effect after setConfig turns reporting off.
     */
    private boolean enabled = true;
    private int reportLevel = 1;
    private int reportType = 1;

    public static ReportController getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The level is stored only while reporting is disabled; when enabled the call returns without
     * changing anything.
     */
    public void setReportLevel(int level) {
        if (enabled) {
            return;
        }
        this.reportLevel = level;
    }

    public void start(Context context) {
        enabled = true;
        Context appContext = context.getApplicationContext();
        if (SdkBootstrap.getInstance().isNewChannel()) {
            HashMap params = new HashMap();
            // The current time in milliseconds goes into the new-channel report as a string.
            String ts = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.timer(new byte[]{}, 102), ts);
            params.put(StringDecoder.timer(new byte[]{}, 116), StringDecoder2.instanceRegistry(new byte[]{}, 133));
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 88), StringDecoder.timer(new byte[]{}, 142));
            // The new-channel report always uses type 1 and the application context, while the old
            // path uses reportType and the context passed in.
            ReportHelper.report(params, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap params = new HashMap();
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 168), StringDecoder.timer(new byte[]{}, 114));
            String level = String.valueOf(reportLevel);
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 98), level);
            ReportHelper.report(params, context, reportType, context.getPackageName(), null);
            VivoUnionManager.getInstance().completeInit(reportLevel);
        }
        Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 159), StringDecoder2.instanceRegistry(new byte[]{}, 158));
        SdkBootstrap.getInstance().init(context);
    }

    /**
     * A reportType of -1 leaves the current type, for example setConfig(false, -1) keeps type 1.
     */
    public void setConfig(boolean enabled, int reportType) {
        this.enabled = enabled;
        if (reportType != -1) {
            this.reportType = reportType;
        }
    }

    public static class InstanceHolder {
        public static final ReportController instance = new ReportController();
    }
}
