/*
 * Tries the content-based supplier and then the reflective one, and lets the first that reports
 * support fetch the id into the callback. If neither is supported, the callback fails at once with
 * an IdentifierException.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.identifier.supplier.ContentIdentifierSupplier;
import com.vivo.mobilead.identifier.supplier.ReflectiveIdentifierSupplier;

/** Asks the first identifier supplier that this device supports for the advertising id. */
public final class IdentifierRegistry {

    public static void request(Context context, IdentifierCallback callback) {
        // Order matters: whenever both suppliers are supported, the content supplier is the one
        // used.
        IdentifierSupplier[] suppliers = {new ContentIdentifierSupplier(context), new ReflectiveIdentifierSupplier(context)};
        for (IdentifierSupplier supplier : suppliers) {
            if (supplier.isSupported()) {
                supplier.fetchOaid(callback);
                // Returning here keeps the failure below from also being sent once a supplier has
                // taken the request.
                return;
            }
        }
        callback.onFailure(new IdentifierException("no identifier supplier on this device"));
    }
}
