package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.utils.Logger;

/** Runs a game's verification; its steps (sdkplugin.verify) are not in this build, so it fails (code 101). */
public class AuthLauncher {
    private final AuthenticCallback callback;

    private AuthLauncher(AuthenticCallback callback) {
        this.callback = callback;
    }

    public static AuthLauncher create(AuthenticCallback callback, Activity activity, String clientId, String pluginKey,
                                      String pluginVersion, String pluginPath) {
        return new AuthLauncher(callback);
    }

    public void start() {
        Logger.w("AuthLauncher", "verification steps not available");
        if (callback != null) {
            callback.verifyFailed(101);
        }
    }
}
