package com.vivo.unionsdk.task;

/** Runs a scheduled account action; 0 opens the account center over the front activity. */
public class AccountTask implements Runnable {
    private final VivoUnionManager manager;
    private final int action;

    public AccountTask(VivoUnionManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 0) {
            manager.openAccountCenter(VivoUnionManager.currentActivityOf(manager));
        }
    }
}
