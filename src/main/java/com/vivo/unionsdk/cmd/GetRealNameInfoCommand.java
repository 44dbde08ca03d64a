package com.vivo.unionsdk.cmd;

/** Asks the client for the player's real-name info. */
public class GetRealNameInfoCommand extends BaseCommand {
}
