package com.vivo.unionsdk.plugin;

/** Binds the client's plugin service, retrying when the bind does not start. */
public class LaunchTask implements Runnable {
    private final ServicePluginLauncher launcher;

    public LaunchTask(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (!ServicePluginLauncher.tryBindService(launcher)) {
            ServicePluginLauncher.retryBind(launcher);
        }
    }
}
