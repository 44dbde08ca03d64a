package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.ads.service.registry.ServiceIndex;
import app.sdk.ads.service.registry.json.JsonUtil;
import app.sdk.core.internal.impl.AuthServiceImpl;

public final class ServiceRegistry implements ServiceIndex {

    private final static HashMap<Class, SparseArray<Object>> servicesByType = new HashMap<>();

    static {
        SparseArray<Object> serviceTester = new SparseArray<>();
        serviceTester.put(0, new AuthServiceImpl());
        servicesByType.put(JsonUtil.class, serviceTester);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServicesByType() {
        return servicesByType;
    }
}
