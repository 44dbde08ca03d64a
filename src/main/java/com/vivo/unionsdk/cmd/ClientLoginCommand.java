package com.vivo.unionsdk.cmd;

/** Asks the client to log the game in. */
public class ClientLoginCommand extends BaseCommand {

    public void setCommandParams(String loginData, boolean packageChanged) {
        putParam("loginData", loginData);
        putParam("packageChanged", String.valueOf(packageChanged));
    }
}
