package com.bun.miitmdid.interfaces;

/** Stand-in for the OAID SDK's id holder (not served): the ids it read. */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
