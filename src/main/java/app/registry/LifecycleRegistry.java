/*
 * Fills a static map once, when the class loads, from two lifecycle service interfaces to a
 * SparseArray that holds one implementation at key 0. getContainers returns that same map, so
 * AppContextHolder.get and all see these entries.
 */
package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.queue.LifecycleServiceImpl;
import app.launch.core.common.registry.provider.LifecycleService;

/** The lifecycle services: the app's lifecycle hook and the ad layer's lifecycle forwarder. */
public final class LifecycleRegistry implements StringDecoder {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        services.put(LifecycleService.class, lifecycleServices);
        SparseArray<Object> mediationServices = new SparseArray<>();
        // Fully qualified, because StringDecoder and LifecycleService already name other types in
        // this file.
        mediationServices.put(0, new ads.mediation.base.lifecycle.StringDecoder());
        services.put(ads.mediation.common.util.service.lifecycle.LifecycleService.class, mediationServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getContainers() {
        return services;
    }
}
