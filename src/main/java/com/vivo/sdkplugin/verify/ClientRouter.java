/*
 * Acts as one step of a request chain: the request goes on only when AuthSession's checkApk
 * returns true for a fixed string. Otherwise the step opens a client activity through JumpUtils.
 * In that branch proceed is never called, so later steps do not run from here.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.VerifyRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.strings.strings.decode.decode.StringDecoder;
import app.strings.strings.decode.decode.StringDecoder2;

public class ClientRouter implements Task {
    /**
     * Requires the request to be a VerifyRequest, because the cast throws otherwise. The same
     * params map goes both to buildUrl and to jumpToClientActivity, along with the caller's
     * package name.
     */
    private void jumpToClient(Request2 request) {
        Activity activity = ((VerifyRequest) request).getActivity();
        HashMap params = new HashMap();
        // The number 1002 is stored as a string value, the same value VerifyCallback puts in its
        // -500 jump.
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 137), String.valueOf(1002));
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 119), StringDecoder2.instanceRegistry(new byte[]{}, 76));
        JumpUtils.jumpToClientActivity(activity, ActivityReporter.buildUrl(StringDecoder.timer(new byte[]{}, 201), params), activity.getPackageName(), params);
    }

    @Override
    public void execute(Request2 request) {
        Logger.d(StringDecoder2.instanceRegistry(new byte[]{}, 154), StringDecoder2.instanceRegistry(new byte[]{}, 127));
        if (AuthSession.getInstance().checkApk(StringDecoder.timer(new byte[]{}, 149))) {
            Logger.d(StringDecoder.timer(new byte[]{}, 237), StringDecoder2.instanceRegistry(new byte[]{}, 190));
            request.proceed();
            return;
        }
        Logger.d(StringDecoder.timer(new byte[]{}, 207), StringDecoder2.instanceRegistry(new byte[]{}, 85));
        // This step neither proceeds nor calls the request's callback.
        jumpToClient(request);
    }
}
