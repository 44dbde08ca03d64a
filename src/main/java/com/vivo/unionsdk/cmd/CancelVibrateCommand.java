package com.vivo.unionsdk.cmd;

/** Tells the client to stop the game vibration. */
public class CancelVibrateCommand extends BaseCommand {
}
