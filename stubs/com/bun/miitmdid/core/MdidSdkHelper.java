package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/** Stand-in for the OAID SDK (not served): there is no id service here, so it tells the listener "not supported, no ids". */
public final class MdidSdkHelper {
    public static final int NO_ID_SERVICE = -1;

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        if (listener != null) {
            listener.onIdsRead(false, null);
        }
        return NO_ID_SERVICE;
    }
}
