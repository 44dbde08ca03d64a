package com.vivo.mobilead.util;

/** One way of reading the advertising id on a device. */
public interface IdentifierSupplier {
    boolean isSupported();

    void fetchOaid(IdentifierCallback callback);
}
