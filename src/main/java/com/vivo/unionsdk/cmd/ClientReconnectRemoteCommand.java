package com.vivo.unionsdk.cmd;

/** Asks the client to reconnect to the game. */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
