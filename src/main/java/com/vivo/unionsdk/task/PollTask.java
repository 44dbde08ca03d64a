/*
 * Runnable that logs a debug line and then asks the manager to hide its assist view for the
 * manager's own package name, with no delay and a decoded string argument.
 */
package com.vivo.unionsdk.task;

import app.strings.codec.runtime.impl.StringDecoder;
import app.strings.codec.runtime.impl.StringDecoder2;

import com.vivo.unionsdk.utils.Logger;

public class PollTask implements Runnable {
    public final VivoUnionManager manager;

    public PollTask(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 181));
        VivoUnionManager.callHideAssistView(manager,
                VivoUnionManager.packageNameOf(manager), 0L,
                StringDecoder2.decode(new byte[]{}, 102));
    }
}
