package com.bun.miitmdid.interfaces;

/** Stand-in for the OAID SDK's listener (not served): told whether the device gives ids, and the holder of those it read. */
public interface IIdentifierListener {
    void onIdsRead(boolean supported, IdSupplier supplier);
}
