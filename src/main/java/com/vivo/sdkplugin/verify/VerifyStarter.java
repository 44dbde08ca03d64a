/*
 * Builds a VerifyCommand from the request's app id, uid, token and sign and sends it through
 * VivoUnionManager. A VerifyCallback is attached that resumes the chain once a result code
 * arrives. execute itself never calls proceed, so the chain moves on only from the callback.
 */
package com.vivo.sdkplugin.verify;

import com.vivo.sdkplugin.VerifyRequest;
import com.vivo.sdkplugin.command.VerifyCommand;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.strings.strings.decode.decode.StringDecoder;
import app.strings.strings.decode.decode.StringDecoder2;

public class VerifyStarter implements Task {
    @Override
    public void execute(Request2 request) {
        Logger.d(StringDecoder.timer(new byte[]{}, 196), StringDecoder2.instanceRegistry(new byte[]{}, 167));
        VerifyRequest req = (VerifyRequest) request;
        // Throws if the activity is null; RequestValidator rejects such requests.
        String callerPackage = req.getActivity().getPackageName();
        VerifyCommand command = new VerifyCommand();
        HashMap params = new HashMap();
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 69), req.getAppId());
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 157), req.getUid());
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 168), req.getToken());
        params.put(StringDecoder2.instanceRegistry(new byte[]{}, 82), req.getSign());
        command.setParams(params);
        // The callback holds this step and the request, so its onResult resumes or fails this same
        // request.
        VivoUnionManager.getInstance().sendCommandWithSignListener(command, new VerifyCallback(this, req), callerPackage);
    }
}
