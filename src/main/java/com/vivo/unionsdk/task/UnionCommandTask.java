/*
 * Runnable that, when login is ready, sends a key and value pair as a VivoUnionCommand through
 * CommandClient, after registering the callback in the manager's pending map under the key. For a
 * returned value of 640 or below it answers the callback at once with the key, a decoded string
 * and an empty string instead. When login is not ready nothing happens.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoUnionCommand;
import com.vivo.unionsdk.utils.AppUtils;

import app.strings.codec.runtime.impl.StringDecoder;

public class UnionCommandTask implements Runnable {
    public final VivoUnionManager manager;
    public final Context context;
    public final VivoCallback callback;
    public final String key;
    public final String value;

    public UnionCommandTask(VivoUnionManager manager, Context context, VivoCallback callback, String key, String value) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(manager)) {
            int versionCode = VivoUnionManager.getAppTypeOf(context, StringDecoder.decode(new byte[]{}, 206));
            // Unlike RealNameTask, 0 and below and 640 itself also answer at once, for example 640
            // answers here and 641 sends the command.
            if (versionCode <= 640) {
                callback.onCallbackResult(key, StringDecoder.decode(new byte[]{}, 212), "");
            } else {
                // The callback is registered before the command is sent and is keyed by the same
                // key the command carries.
                VivoUnionManager.pendingCallbacksOf(manager).put(key, callback);
                VivoUnionCommand command = new VivoUnionCommand();
                command.setCommandParams(key, value);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        }
    }
}
