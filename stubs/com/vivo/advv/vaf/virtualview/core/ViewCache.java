package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the template renderer's cache of attributes whose value is bound from the ad's data: keeps nothing. */
public class ViewCache {

    public void put(ViewBase view, int key, String value, int valueType) {
    }
}
