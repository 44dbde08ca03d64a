package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the client to verify the player for the game. */
public class VerifyCommand extends BaseCommand {

    public void setParams(HashMap params) {
        putAll(params);
    }
}
