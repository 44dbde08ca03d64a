package com.vivo.unionsdk.cmd;

/** Hides the client's assist (floating) view over the game. */
public class HideAssitViewCommand extends BaseCommand {

    public void setCommandParams(long delay, String sourcePage) {
        putParam("delay", String.valueOf(delay));
        putParam("sourcePage", sourcePage);
    }
}
