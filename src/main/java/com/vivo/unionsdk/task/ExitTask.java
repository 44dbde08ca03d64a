/*
 * Runnable with two modes picked by which constructor built it: a null activity means it only
 * forwards a message count to the manager, while a non-null activity runs the exit flow. The exit
 * flow stores the caller's callback on the manager, then either confirms exit at once and clears
 * it, or, for a non-legacy service-plugin login strategy, sends a jump command and leaves the
 * callback stored.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;

import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class ExitTask implements Runnable {

    public final VivoUnionManager outer;
    public final VivoExitCallback callbackm;
    public final android.app.Activity activity;
    /**
     * Read only when activity is null; the exit constructor fixes it at 0.
     */
    private final int msgCount;

    public ExitTask(VivoUnionManager v, VivoExitCallback exitCallback, Activity w) {
        outer = v;
        this.callbackm = exitCallback;
        activity = w;
        msgCount = 0;
    }

    /** Hands a new message count to the secretary on the main thread. */
    public ExitTask(VivoUnionManager v, int msgCount) {
        outer = v;
        callbackm = null;
        activity = null;
        this.msgCount = msgCount;
    }

    @Override
    public void run() {
        // A null activity marks an instance from the count constructor, so callbackm is never
        // touched on this path.
        if (activity == null) {
            outer.onMessageCountChanged(msgCount);
            return;
        }
        if (VivoUnionManager.debugModeOf(outer)) {
            Toast.makeText(VivoUnionManager.appContextOf(outer), SdkConfig.getString(StringDecoder2.decode(new byte[] {}, 153)), 1).show();
        }
        VivoUnionManager.setExitCallback(outer, callbackm);
        LoginSession loginSession = VivoUnionManager.loginManagerOf(outer).getStrategy();
        if ((loginSession instanceof ServicePluginLauncher)) {
            boolean isLegacyVersion = ((ServicePluginLauncher) loginSession).isLegacyVersion();
            // Legacy plugins take the same immediate-confirm path as non-plugin strategies, and
            // the stored callback is cleared right after.
            if (isLegacyVersion) {
                VivoUnionManager.exitCallbackOf(outer).onExitConfirm();
                VivoUnionManager.setExitCallback(outer, null);
                return;
            }
            JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
        } else {
            VivoUnionManager.exitCallbackOf(outer).onExitConfirm();
            VivoUnionManager.setExitCallback(outer, null);
        }
    }
}
