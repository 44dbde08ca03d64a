/*
 * Sends a game-vibrate command carrying the effect id given at construction for the host app's
 * package to the server, once the manager is login ready; if the secretary manager reports no
 * vibration support it logs a warning instead.
 */
package com.vivo.unionsdk.task;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.utils.Logger;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class GameVibrateTask implements Runnable {

    public final VivoUnionManager outer;
    /**
     * Forwarded as-is to GameVibrateCommand.setEffectID; any int is accepted here.
     */
    public final int effectId;

    public GameVibrateTask(VivoUnionManager v, int i) {
        outer = v;
        this.effectId = i;
    }

    @Override
    public void run() {
        // When not ready, the task ends silently.
        if (VivoUnionManager.callIsLoginReady(outer)) {
            boolean isVibrateSupported = VivoUnionManager.secretaryManagerOf(outer).isVibrateSupported();
            if (isVibrateSupported) {
                GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
                gameVibrateCommand.setEffectID(this.effectId);
                CommandClient.getInstance().sendCommandToServer(VivoUnionManager.appContextOf(outer).getPackageName(), gameVibrateCommand);
            } else {
                Logger.warn(StringDecoder.decode(new byte[] {}, 60), StringDecoder2.decode(new byte[] {}, 246));
            }
        }
    }
}
