/*
 * Registers one LifecycleServiceImpl under the LifecycleService type, at index 0, in a static map
 * that getComponents exposes to callers.
 */
package com.welnofen;

import app.registry.ComponentRegistry;
import app.core.framework.base.registry.services.LifecycleService;
import app.core.lifecycle.LifecycleServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {
    // Maps each service type to its implementations, keyed by index.
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // Runs once, when the class initialises. Only index 0 is filled, so this type has one
        // registered implementation.
        SparseArray<Object> sparse = new SparseArray<>();
        sparse.put(0, new LifecycleServiceImpl());
        services.put(LifecycleService.class, sparse);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        // Returns the shared static map itself, not a copy.
        return services;
    }
}
