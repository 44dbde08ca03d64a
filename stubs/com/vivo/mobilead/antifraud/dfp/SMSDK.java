package com.vivo.mobilead.antifraud.dfp;

/** Stand-in for the device-fingerprint library's stored-id decoder (not in the sources): decodes nothing and returns "". */
public final class SMSDK {
    public static String xx6(String data, String key) {
        return "";
    }
}
