package com.vivo.unionsdk.cmd;

/** Asks the client for the game's missed orders. */
public class QueryOrderCommand extends BaseCommand {
}
