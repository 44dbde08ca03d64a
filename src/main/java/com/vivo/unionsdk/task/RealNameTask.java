/*
 * Runnable that, once the manager reports login ready, stores the caller's callback and then
 * either sends a GetRealNameInfoCommand through CommandClient or fails the callback at once. When
 * login is not ready it does nothing.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.utils.AppUtils;

import app.strings.codec.runtime.impl.StringDecoder2;

public class RealNameTask implements Runnable {
    public final VivoUnionManager manager;
    public final VivoRealNameInfoCallback callback;
    public final Activity activity;

    public RealNameTask(VivoUnionManager manager, VivoRealNameInfoCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(manager)) {
            VivoUnionManager.setRealNameInfoCallback(manager, callback);
            // The returned value picks the path: 0 or below, or 640 and above, sends the command,
            // so 700 sends while 639 fails.
            int appVersionCode = VivoUnionManager.getAppTypeOf(activity, StringDecoder2.decode(new byte[]{}, 233));
            if (appVersionCode <= 0 || appVersionCode >= 640) {
                GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
            } else if (VivoUnionManager.realNameInfoCallbackOf(manager) != null) {
                VivoUnionManager.realNameInfoCallbackOf(manager).onGetRealNameInfoFailed();
                VivoUnionManager.setRealNameInfoCallback(manager, (VivoRealNameInfoCallback) null);
            }
        }
    }
}
