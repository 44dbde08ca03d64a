package com.vivo.unionsdk.task;

/** Relaunches the link to the client after the client's package changed. */
public class ResumeTask implements Runnable {
    private final VivoUnionManager manager;

    public ResumeTask(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        VivoUnionManager.loginManagerOf(manager).start();
    }
}
