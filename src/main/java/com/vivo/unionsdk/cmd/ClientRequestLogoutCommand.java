package com.vivo.unionsdk.cmd;

/** Asks the client to log the game's account out. */
public class ClientRequestLogoutCommand extends BaseCommand {

    public void setCommandParams(int from) {
        putParam("from", String.valueOf(from));
    }
}
