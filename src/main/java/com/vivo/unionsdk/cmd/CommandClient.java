package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.utils.Logger;

/** Sends commands to the vendor's client through the current session with it. */
public class CommandClient {
    private static final CommandClient instance = new CommandClient();
    private Context context;
    private LoginSession session;

    public static CommandClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(LoginSession session) {
        this.session = session;
    }

    /** Hands the command to the client's service; without one it is dropped. */
    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        if (session instanceof ServicePluginLauncher) {
            ((ServicePluginLauncher) session).execute(command);
        } else {
            Logger.w("CommandClient", "no client session for " + packageName + ": " + command.getCommandKey());
        }
    }

    /** Asks the client's service whether it can handle the given APK. */
    public boolean checkApkAbility(String apkPath) {
        if (session instanceof ServicePluginLauncher && ((ServicePluginLauncher) session).getService() != null) {
            try {
                return ((ServicePluginLauncher) session).getService().checkApkAbility(apkPath, null, null);
            } catch (Exception e) {
                Logger.e("CommandClient", "checkApkAbility", e);
            }
        }
        return false;
    }
}
