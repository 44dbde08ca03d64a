/*
 * Implements StringDecoder by exposing a static map from service interface to a SparseArray of
 * implementations, filled once when the class loads.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.StringDecoder;
import app.sdk.common.base.service.api.AuthService;
import app.sdk.core.internal.impl.AuthServiceImpl;

public final class ServiceRegistry implements StringDecoder {

    private final static HashMap<Class, SparseArray<Object>> servicesByType = new HashMap<>();

    static {
        // AuthService gets an AuthServiceImpl at key 0.
        SparseArray<Object> serviceTester = new SparseArray<>();
        serviceTester.put(0, new AuthServiceImpl());
        servicesByType.put(AuthService.class, serviceTester);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getContainers() {
        // Returns the shared map itself, so changes made by any caller are visible to all
        // instances.
        return servicesByType;
    }
}
