package com.vivo.mobilead.unified.exitFloat;

/** The exit float ad's switch, which the server's answer can turn off. */
public class ExitFloatController {
    private static final ExitFloatController INSTANCE = new ExitFloatController();

    private volatile boolean enabled = true;

    public static ExitFloatController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
