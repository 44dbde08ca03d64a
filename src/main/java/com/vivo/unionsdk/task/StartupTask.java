/*
 * Starts the SDK's entry flow for an activity. When the manager is login ready, it clears the
 * pending action and, if the secretary manager enables the flow for this activity and app type,
 * reports an event and sends a jump command. That command's payload carries a false flag, the app
 * version name and, for packages allowed by ConfigStore, an extra true flag. When not ready, it
 * records the action and activity on the manager and shows a progress dialog instead.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.PackageInfoHelper;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class StartupTask implements Runnable {

    public final VivoUnionManager outer;
    public final Activity activity;

    public StartupTask(VivoUnionManager v, Activity activity) {
        outer = v;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(outer)) {
            // -1 overwrites the 0 that a not-ready run records in the else branch.
            VivoUnionManager.setPendingAction(outer, -1);
            if (VivoUnionManager.debugModeOf(outer)) {
                Toast.makeText(VivoUnionManager.appContextOf(outer), SdkConfig.getString(StringDecoder.decode(new byte[] {}, 142)), 1).show();

            }
            boolean enable = VivoUnionManager.secretaryManagerOf(outer).isEnabledFor(activity, VivoUnionManager.appTypeOf(outer));
            if (enable) {
                HashMap payload = new HashMap();
                // Payload values are strings, so booleans go through String.valueOf.
                payload.put(StringDecoder2.decode(new byte[] {}, 236), String.valueOf(false));
                String versionName = PackageInfoHelper.getInstance(VivoUnionManager.appContextOf(outer)).getVersionName();
                payload.put(StringDecoder.decode(new byte[] {}, 18), versionName);
                ConfigStore configStore = ConfigStore.getInstance(activity);
                String packageName = activity.getPackageName();
                // false is passed as the second argument to isPackageAllowed; only a true result
                // adds the third payload entry.
                boolean isPackageAllowed = configStore.isPackageAllowed(packageName, false);
                if (isPackageAllowed) {
                    Logger.debug(StringDecoder2.decode(new byte[] {}, 241), StringDecoder.decode(new byte[] {}, 56));
                    payload.put(StringDecoder.decode(new byte[] {}, 175), String.valueOf(true));
                }
                ReportHelper.reportEvent(VivoUnionManager.appContextOf(outer), StringDecoder.decode(new byte[] {}, 30), new String[] { StringDecoder.decode(new byte[] {}, 68) });
                JumpCommand jumpCommand = new JumpCommand(activity, 2, payload);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
            }
        } else {
            // Pending action 0 and the stored activity are left on the manager; nothing in this
            // class re-runs the task.
            VivoUnionManager.setPendingAction(outer, 0);
            VivoUnionManager.setPendingActivity(outer, activity);
            VivoUnionManager.callShowProgressDialog(outer, activity);
            Logger.debug(StringDecoder2.decode(new byte[] {}, 24), StringDecoder.decode(new byte[] {}, 253));
        }
    }
}
