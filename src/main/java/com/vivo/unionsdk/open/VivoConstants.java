package com.vivo.unionsdk.open;

/** Constants of the SDK's public API. */
public class VivoConstants {

    /** Pages the game can jump to. */
    public enum JumpType {
        FORUM, SECRETARY
    }
}
