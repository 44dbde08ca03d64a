package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.Context;

/** Stand-in for a device vendor's id service client (the vendor service is not here): no id. */
public final class VendorIdSourceE extends IdFetcher {
    public VendorIdSourceE(Context context) {
    }

    @Override
    public String getId() {
        return "";
    }
}
