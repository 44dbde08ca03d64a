package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.ClientRouter;
import com.vivo.sdkplugin.verify.RequestValidator;
import com.vivo.sdkplugin.verify.Task;
import com.vivo.sdkplugin.verify.VerifyStarter;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;

/** Runs a game's verification: the request is checked, routed to a client that can verify it, and sent there. */
public class AuthLauncher {
    private final VerifyRequest request;

    private AuthLauncher(VerifyRequest request) {
        this.request = request;
    }

    public static AuthLauncher create(AuthenticCallback callback, Activity activity, String sign, String appId,
                                      String uid, String token) {
        return new AuthLauncher(new VerifyRequest(Arrays.<Task>asList(new RequestValidator(), new ClientRouter(),
                new VerifyStarter()), callback, activity, appId, uid, token, sign));
    }

    public void start() {
        request.proceed();
    }
}
