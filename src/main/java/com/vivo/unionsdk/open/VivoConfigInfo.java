/*
 * Holds start options as plain fields; processName and selfCheck have getters only, so a new
 * object reads null and false for them.
 */
package com.vivo.unionsdk.open;

/** Options the game passes to the SDK's start. */
public class VivoConfigInfo {
    private boolean passPrivacy;
    /**
     * Defaults to -1, which stays until setAppType is called.
     */
    private int appType = -1;
    private String processName;
    private boolean selfCheck;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }
}
