package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the template renderer's cache of attributes whose value is bound from the ad's data. */
public class ViewCache {

    private final List<Object[]> items = new ArrayList<>();

    public void put(ViewBase view, int key, String value, int valueType) {
        items.add(new Object[]{view, key, value, valueType});
    }
}
