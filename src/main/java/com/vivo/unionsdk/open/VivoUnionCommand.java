package com.vivo.unionsdk.open;

import com.vivo.unionsdk.cmd.BaseCommand;

/** A free-form command (callback url and app code) sent to the client. */
public class VivoUnionCommand extends BaseCommand {

    public void setCommandParams(String callbackUrl, String appCode) {
        putParam("callbackUrl", callbackUrl);
        putParam("appCode", appCode);
    }
}
