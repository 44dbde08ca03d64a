package com.vivo.unionsdk.impl;

/** Carries a jump request to the task that opens the page. */
public class JumpTaskCallback {
    public final JumpTask jumpTask;

    public JumpTaskCallback(JumpTask jumpTask) {
        this.jumpTask = jumpTask;
    }
}
