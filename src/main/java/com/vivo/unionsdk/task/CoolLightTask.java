/*
 * Asks the server, through the shared CommandClient, to show the cool-light effect at the level
 * captured at construction for the host app's package. It runs only when the manager is login
 * ready and the secretary manager reports cool-light support, and logs a warning when support is
 * missing.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.utils.Logger;

import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class CoolLightTask implements Runnable {

    public final VivoUnionManager outer;
    /**
     * Passed unchanged into ShowCoolLightCommand.setLevel; no range check is done here.
     */
    public final int level;

    public CoolLightTask(VivoUnionManager v, int i) {
        outer = v;
        level = i;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(outer)) {
            boolean supported = VivoUnionManager.secretaryManagerOf(outer).isCoolLightSupported();
            if (supported) {
                ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                showCoolLightCommand.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(VivoUnionManager.appContextOf(outer).getPackageName(), showCoolLightCommand);
                return;
            }
            Logger.warn(StringDecoder2.decode(new byte[] {}, 244), StringDecoder2.decode(new byte[] {}, 75));
        }
    }
}
