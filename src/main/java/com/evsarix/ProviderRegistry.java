/*
 * Registers one LifecycleCallbacksImpl under the LifecycleCallbacks type, at index 0, in a static
 * map that getComponents exposes.
 */
package com.evsarix;

import app.registry.ComponentRegistry;
import app.core.framework.base.registry.services.LifecycleCallbacks;
import app.core.provider.impl.LifecycleCallbacksImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ProviderRegistry implements ComponentRegistry {
    /**
     * Shared by all instances because it is static, and filled once when the class initialises.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new LifecycleCallbacksImpl());
        providers.put(LifecycleCallbacks.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        // Returns the same static map object, so changes made through it are seen by every later
        // caller.
        return providers;
    }
}
