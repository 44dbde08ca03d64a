package com.h.r;

/**
 * A platform's type and code, which settings are loaded from.
 */
public class CIGS {
    public int platformType;
    public int platformCode;

    public int getPlatformType() {
        return platformType;
    }

    public int getPlatformCode() {
        return platformCode;
    }
}
