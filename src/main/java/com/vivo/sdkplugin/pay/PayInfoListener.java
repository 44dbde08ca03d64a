/*
 * Receives the pay info that answers a retry request and passes it to the channel's pay call
 * together with a PayResultListener. A null result fails the shared AuthSession with 105 and
 * cancels the retry dialog, which is reached through the RetryClickListener this object holds.
 */
package com.vivo.sdkplugin.pay;

import android.app.Activity;

import com.vivo.sdkplugin.commands.PayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.task.SdkBootstrap;
import com.vivo.unionsdk.utils.Logger;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;

public class PayInfoListener implements PayCallback {

    public final RetryClickListener listener;

    public PayInfoListener(RetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPayInfo(VivoPayInfo vivoPayInfo) {
        if (vivoPayInfo == null) {
            AuthSession.getInstance().onAuthFailed(105);
            this.listener.dialog.cancel();
            return;
        }
        // The activity comes from the retry dialog that was dismissed when the retry started, so
        // the dialog object must still be reachable here.
        Activity activity = (Activity) this.listener.dialog.getActivity();
        Logger.log(StringDecoder.timer(new byte[]{}, 112), StringDecoder2.instanceRegistry(new byte[]{}, 230));
        SdkBootstrap.getInstance().getChannel().pay(activity, vivoPayInfo, new PayResultListener(this));
    }
}
