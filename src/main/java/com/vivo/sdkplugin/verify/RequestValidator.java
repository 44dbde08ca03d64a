/*
 * Checks that a VerifyRequest has each field the later steps need, then either passes it on or
 * fails the authentication. The checks run in a fixed order and stop at the first missing field,
 * so only that field's message is logged. A valid request calls proceed. An invalid one calls
 * onAuthFailed(100) on the AuthSession singleton and does not proceed.
 */
package com.vivo.sdkplugin.verify;

import android.text.TextUtils;

import com.vivo.sdkplugin.VerifyRequest;
import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.utils.Logger;

import app.strings.strings.decode.decode.StringDecoder;
import app.strings.strings.decode.decode.StringDecoder2;

public class RequestValidator implements Task {
    @Override
    public void execute(Request2 request) {
        Logger.d(StringDecoder.timer(new byte[]{}, 233), StringDecoder2.instanceRegistry(new byte[]{}, 91));
        VerifyRequest req = (VerifyRequest) request;
        // Stays empty when every check passes. The first failing check replaces it with a message,
        // and the else-if branches after it are skipped.
        String error = "";
        if (TextUtils.isEmpty(req.getAppId())) {
            error = StringDecoder.timer(new byte[]{}, 39);
        } else if (req.getActivity() == null) {
            error = StringDecoder.timer(new byte[]{}, 137);
        } else if (req.getCallback() == null) {
            error = StringDecoder2.instanceRegistry(new byte[]{}, 203);
        } else if (TextUtils.isEmpty(req.getUid())) {
            error = StringDecoder.timer(new byte[]{}, 92);
        } else if (TextUtils.isEmpty(req.getToken())) {
            error = StringDecoder2.instanceRegistry(new byte[]{}, 180);
        } else if (TextUtils.isEmpty(req.getSign())) {
            error = StringDecoder2.instanceRegistry(new byte[]{}, 74);
        }
        if (TextUtils.isEmpty(error)) {
            Logger.i(StringDecoder2.instanceRegistry(new byte[]{}, 78), StringDecoder2.instanceRegistry(new byte[]{}, 54));
            request.proceed();
            return;
        }
        Logger.i(StringDecoder.timer(new byte[]{}, 127), StringDecoder2.instanceRegistry(new byte[]{}, 235) + error);
        // The failure code is 100 whichever field was missing; the detail appears only in the log
        // line above.
        AuthSession.getInstance().onAuthFailed(100);
    }
}
