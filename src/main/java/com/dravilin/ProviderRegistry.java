package com.dravilin;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.queue.LifecycleServiceImpl;
import app.launch.core.common.registry.provider.LifecycleService;
import app.launch.core.common.registry.provider.PathResolver;
import app.launch.module.LaunchServiceImpl;
import app.registry.StringDecoder;

public final class ProviderRegistry implements StringDecoder {
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        HashMap<Class, SparseArray<Object>> hashMap = new HashMap<>();
        providers = hashMap;
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new LaunchServiceImpl());
        hashMap.put(PathResolver.class, sparseArray);
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        hashMap.put(LifecycleService.class, lifecycleServices);
        SparseArray<Object> mediationServices = new SparseArray<>();
        mediationServices.put(0, new ads.mediation.base.lifecycle.StringDecoder());
        hashMap.put(ads.mediation.common.util.service.lifecycle.LifecycleService.class, mediationServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getContainers() {
        return providers;
    }
}
