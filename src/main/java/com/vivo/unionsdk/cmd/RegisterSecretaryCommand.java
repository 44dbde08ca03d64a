package com.vivo.unionsdk.cmd;

/** Registers the game for the secretary's messages. */
public class RegisterSecretaryCommand extends BaseCommand {
}
