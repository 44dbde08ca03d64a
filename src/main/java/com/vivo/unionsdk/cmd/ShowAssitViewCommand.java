package com.vivo.unionsdk.cmd;

/** Shows the client's assist (floating) view over the game. */
public class ShowAssitViewCommand extends BaseCommand {

    public void setCommandParams(int w, int h, boolean landscape, String sourcePage) {
        putParam("w", String.valueOf(w));
        putParam("h", String.valueOf(h));
        putParam("landscape", String.valueOf(landscape));
        putParam("sourcePage", sourcePage);
    }
}
