package com.vivo.unionsdk.cmd;

/** Tells the client the game has started. */
public class ClientLaunchCommand extends BaseCommand {

    public void setParams(String channel, boolean landscape) {
        putParam("channel", channel);
        putParam("landscape", String.valueOf(landscape));
    }
}
