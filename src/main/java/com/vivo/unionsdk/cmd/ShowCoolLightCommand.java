package com.vivo.unionsdk.cmd;

/** Asks the client to show the phone's cool light at a level for the game. */
public class ShowCoolLightCommand extends BaseCommand {

    public void setLevel(int level) {
        putParam("level", String.valueOf(level));
    }
}
