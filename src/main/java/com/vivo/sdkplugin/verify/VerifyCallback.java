/*
 * Receives the result code of the verify command sent by VerifyStarter and routes the request on
 * that code. A result of 0 continues the chain. A result of -500 opens a client activity the same
 * way ClientRouter does. Any other code goes to the request's callback through verifyFailed.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.VerifyRequest;
import com.vivo.sdkplugin.commands.SignListener;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.ActivityReporter;

import java.util.HashMap;

import app.strings.strings.decode.decode.StringDecoder2;

public class VerifyCallback implements SignListener {
    public final VerifyStarter owner;
    public final VerifyRequest request;

    public VerifyCallback(VerifyStarter owner2, VerifyRequest req) {
        this.owner = owner2;
        this.request = req;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            this.request.proceed();
        } else if (resultCode == -500) {
            Activity activity = this.request.getActivity();
            HashMap params = new HashMap();
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 44), String.valueOf(1002));
            params.put(StringDecoder2.instanceRegistry(new byte[]{}, 93), StringDecoder2.instanceRegistry(new byte[]{}, 132));
            // As in ClientRouter's jump, the chain does not proceed on this branch.
            JumpUtils.jumpToClientActivity(activity, ActivityReporter.buildUrl(StringDecoder2.instanceRegistry(new byte[]{}, 192), params), activity.getPackageName(), params);
        } else {
            // The code passes through unchanged: a result of 1, for example, calls
            // verifyFailed(1).
            this.request.getCallback().verifyFailed(resultCode);
        }
    }
}
