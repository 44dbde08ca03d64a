package com.vivo.unionsdk.cmd;

/** Tells the client the game's channel id. */
public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        putParam("channel", channel);
    }
}
