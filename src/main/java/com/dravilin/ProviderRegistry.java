package com.dravilin;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.api.core.provider.ProviderTable;
import app.registry.api.core.provider.key.ProviderKey;
import app.registry.impl.service.ProviderImpl;

public final class ProviderRegistry implements ProviderTable {
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        providers = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ProviderImpl());
        hashMap.put(ProviderKey.class, sparseArray);
    }

    @Override // app.registry.api.core.provider.ProviderTable
    public HashMap<Class, SparseArray<Object>> getProviders() {
        return providers;
    }
}
