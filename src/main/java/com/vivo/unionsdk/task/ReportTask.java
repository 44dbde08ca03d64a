/*
 * Runnable that logs its stored code in a debug message and then starts the manager's login
 * manager. The code changes only the log text.
 */
package com.vivo.unionsdk.task;

import app.strings.codec.runtime.impl.StringDecoder2;

import com.vivo.unionsdk.utils.Logger;

public class ReportTask implements Runnable {
    public final VivoUnionManager manager;
    public final int code;

    public ReportTask(VivoUnionManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void run() {
        String message = StringDecoder2.decode(new byte[]{}, 26) + code;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 118), message);
        VivoUnionManager.loginManagerOf(manager).start();
    }
}
