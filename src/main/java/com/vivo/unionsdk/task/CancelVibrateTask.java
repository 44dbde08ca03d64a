/*
 * Sends a cancel-vibrate command for the host app's package to the server through the shared
 * CommandClient, but only once the manager reports login ready and its secretary manager reports
 * vibration support; otherwise it logs a warning or does nothing.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.utils.Logger;

import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class CancelVibrateTask implements Runnable {

    public final VivoUnionManager outer;

    public CancelVibrateTask(VivoUnionManager v) {
        outer = v;
    }

    @Override
    public void run() {
        // When not ready, the task simply ends and queues nothing for retry.
        if (VivoUnionManager.callIsLoginReady(outer)) {
            boolean supported = VivoUnionManager.secretaryManagerOf(outer).isVibrateSupported();
            if (supported) {
                CancelVibrateCommand cancelVibrateCommand = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(VivoUnionManager.appContextOf(outer).getPackageName(), cancelVibrateCommand);
            } else {
                Logger.warn(StringDecoder2.decode(new byte[] {}, 22), StringDecoder2.decode(new byte[] {}, 155));
            }
        }
    }
}
