/*
 * Runnable that opens a fixed page in the client app for the activity of the enclosing
 * JumpTaskCallback's jump task, then sends a report event for that same activity.
 */
package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.task.AccountManager;

import stringguard.runtime.support.codec.decode.StringDecoder;
import stringguard.runtime.support.codec.decode.StringDecoder2;

public class GameCenterOpenTask implements Runnable {
    /**
     * Reached through its jumpTask field, which supplies the activity for both calls in run.
     */
    public final JumpTaskCallback outerTask;

    public GameCenterOpenTask(JumpTaskCallback outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        AccountManager.getInstance().openUrlInClient(this.outerTask.jumpTask.activity, StringDecoder.timer(new byte[]{}, 61), 0);
        ReportHelper.reportEvent(outerTask.jumpTask.activity, StringDecoder2.instanceRegistry(new byte[]{}, 11), StringDecoder2.instanceRegistry(new byte[]{}, 195));
    }
}
