/*
 * Maps the outcome of a real-name info query to a status reported through the manager owned by the
 * enclosing RealNameStartTask: 3 on failure, 0 when authenticated, 4 when unauthenticated under a
 * service-plugin strategy with the extended API. An unauthenticated user under a plugin without
 * that API instead gets a jump command, with a one-entry payload, sent from the task's activity.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;

import java.util.HashMap;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class RealNameCallback implements VivoRealNameInfoCallback {

    public final RealNameStartTask outer;

    public RealNameCallback(RealNameStartTask v) {
        outer = v;
    }

    @Override
    public void onGetRealNameInfoFailed() {
        VivoUnionManager.callNotifyRealNameStatus(outer.outer, 3);
    }

    @Override
    public void onGetRealNameInfoSucc(boolean isAuth, int authenticityVal) {
        if (isAuth) {
            VivoUnionManager.callNotifyRealNameStatus(outer.outer, 0);
        } else {
            // If the login strategy is not a ServicePluginLauncher, an unauthenticated result
            // reports no status and sends nothing.
            LoginSession loginSession = VivoUnionManager.loginManagerOf(outer.outer).getStrategy();
            if (loginSession instanceof ServicePluginLauncher) {
                boolean hasExtendedApi = ((ServicePluginLauncher) loginSession).hasExtendedApi();
                if (hasExtendedApi) {
                    VivoUnionManager.callNotifyRealNameStatus(outer.outer, 4);
                } else {
                    HashMap payload = new HashMap();
                    payload.put(StringDecoder2.decode(new byte[] {}, 145), StringDecoder.decode(new byte[] { -109 }, 164));
                    // This path notifies no status itself; only the jump command is sent.
                    JumpCommand jumpCommand = new JumpCommand(outer.activity, 53, payload);
                    CommandClient.getInstance().sendCommandToServer(outer.activity.getPackageName(), jumpCommand);
                }
            }
        }
    }
}
