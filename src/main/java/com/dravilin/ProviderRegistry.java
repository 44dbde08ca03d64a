/*
 * Builds one static map at class load that files a LaunchServiceImpl at index 0 under the
 * PathResolver class, and hands it out through getContainers.
 */
package com.dravilin;

import android.util.SparseArray;

import java.util.HashMap;

import app.launch.core.common.registry.provider.PathResolver;
import app.launch.module.LaunchServiceImpl;
import app.registry.StringDecoder;

public final class ProviderRegistry implements StringDecoder {
    /**
     * Shared by every instance, and getContainers returns this same map, so a caller that edits it
     * changes what all others see.
     */
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        providers = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new LaunchServiceImpl());
        hashMap.put(PathResolver.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getContainers() {
        return providers;
    }
}
