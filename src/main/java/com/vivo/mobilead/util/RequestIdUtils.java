package com.vivo.mobilead.util;

import java.util.UUID;

/** A new id for each ad request. */
public class RequestIdUtils {

    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
