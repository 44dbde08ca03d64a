/*
 * When the client's plugin service binds, this connection stores its binder interface in the
 * launcher, marks the launcher bound and registers the game at the launcher's level. It then sends
 * the command waiting in the launcher, if there is one, and reports status 0 to the listener. On
 * disconnect it clears the stored service and the bound flag, so later calls find no service until
 * the next bind.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.utils.Logger;

/** The connection to the client's plugin service: registers the game and sends the waiting command. */
public class ServiceConnectionImpl implements ServiceConnection {
    private final ServicePluginLauncher launcher;

    public ServiceConnectionImpl(ServicePluginLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The service used below for the waiting command is the value that setService returns.
        ExecuteServiceAIDL service = ServicePluginLauncher.setService(launcher, ExecuteServiceAIDL.Stub.asInterface(binder));
        ServicePluginLauncher.setBound(launcher, true);
        launcher.registerClient(launcher.level_);
        BaseCommand command = ServicePluginLauncher.pendingCommandOf(launcher);
        try {
            if (command != null && service != null) {
                // The last argument, 4741, is the same value as AppUtils.SDK_VERSION.
                service.doCommand(command.getCommandKey(), command.getJsonArg(), launcher.context.getPackageName(), 4741);
            }
        } catch (Exception e) {
            // A failed command is only logged; the listener is still told that the link is
            // connected.
            Logger.error("ServiceConnectionImpl", "doCommand", e);
        }
        if (launcher.listener != null) {
            launcher.listener.onStatusChanged(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServicePluginLauncher.setService(launcher, null);
        ServicePluginLauncher.setBound(launcher, false);
    }
}
