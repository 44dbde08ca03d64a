package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Asks the client to open one of its pages for the game. */
public class JumpIndirectCommand extends BaseCommand {

    public void setParams(VivoConstants.JumpType type) {
        putParam("jumpType", String.valueOf(type));
    }
}
