package com.vivo.mobilead.unified.exitFloat;

/** The exit float ad's switch, which the server's answer turns off; no exit float ad reads it, so it keeps nothing. */
public class ExitFloatController {
    private static final ExitFloatController INSTANCE = new ExitFloatController();

    public static ExitFloatController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
    }
}
