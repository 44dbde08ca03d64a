package com.vivo.unionsdk.cmd;

/** Asks the client to play one of its vibration effects for the game. */
public class GameVibrateCommand extends BaseCommand {

    public void setEffectID(int effectId) {
        putParam("effectId", String.valueOf(effectId));
    }
}
