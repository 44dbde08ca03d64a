package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.task.AuthSession;

/** The answer of the pay that the retry started: paid passes the verification, anything else fails it with the pay's code. */
public class PayResultListener implements VivoPayCallback {
    public final PayInfoListener listener;

    public PayResultListener(PayInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVivoPayResult(int code, OrderResultInfo info) {
        listener.listener.dialog.cancel();
        if (code == 0) {
            AuthSession.getInstance().onAuthSuccess();
        } else {
            AuthSession.getInstance().onAuthFailed(code);
        }
    }
}
