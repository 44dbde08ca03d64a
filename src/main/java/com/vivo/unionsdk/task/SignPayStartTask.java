/*
 * Starts a sign-pay request or parks it until login is ready. When login is ready, invalid sign
 * info is answered with -3 and an unavailable secretary with -1, each passed with null to the
 * callback. Otherwise the callback is registered by agreement number, a missing uid is filled from
 * the plugin registry and command 49 is sent. When login is not ready, the request is stored as
 * pending action 5 and a progress dialog is shown.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.sdkplugin.account.PluginRegistry;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.utils.Logger;

import app.guard.strings.codec.decoder.StringDecoder;

public class SignPayStartTask implements Runnable {

    public final SignPayInfo signInfo;

    public final SignPayResultCallback signCallback;

    public final Activity activity;

    public final VivoUnionManager manager;

    public SignPayStartTask(VivoUnionManager manager, SignPayInfo info, SignPayResultCallback callback, Activity activity) {
        this.manager = manager;
        this.signInfo = info;
        this.signCallback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(this.manager)) {
            VivoUnionManager.setPendingAction(this.manager, -1);

            SignPayResultCallback callback;
            int retcode;

            // Invalid sign info is logged through its toString and answered with -3.
            if (!this.signInfo.check()) {
                String error = this.signInfo.toString();
                Logger.i(StringDecoder.timer(new byte[]{}, 126), error);
                retcode = -3;
                callback = this.signCallback;
            }
            else {
                boolean availability = VivoUnionManager.secretaryManagerOf(this.manager).isSignAvailable(this.activity);
                if (!availability) {
                    retcode = -1;
                    callback = this.signCallback;
                } else {
                    // Registered only on the success path; the failure paths call the callback
                    // directly below.
                    VivoUnionManager.signCallbacksOf(this.manager).put(this.signInfo.getCpAgreementNo(), this.signCallback);

                    // The uid comes from the plugin registered under the manager's package name;
                    // when none is found the uid stays empty and the command is still sent.
                    if(TextUtils.isEmpty(this.signInfo.getUid())) {
                        PayParams payParams = PluginRegistry.getInstance().findPluginByKey(VivoUnionManager.packageNameOf(this.manager));
                        if (null != payParams) {
                            this.signInfo.setUid(payParams.getIdentifier());
                        }
                    }
                    JumpCommand cmd = new JumpCommand(this.activity, 49, this.signInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), cmd);
                    // Returns so the success path skips the direct callback call below.
                    return;
                }
            }

            // Reached only for the -3 and -1 cases.
            callback.onSignPayResult(retcode, null);
        }
        else {
            // Login not ready: sign info, callback and activity are stored under pending action 5.
            VivoUnionManager.setPendingAction(this.manager, 5);
            VivoUnionManager.setPendingActivity(this.manager, this.activity);
            VivoUnionManager.setPendingSignInfo(this.manager, this.signInfo);
            VivoUnionManager.setPendingSignCallback(this.manager, this.signCallback);
            VivoUnionManager.callShowProgressDialog(this.manager, this.activity);
        }
    }
}
