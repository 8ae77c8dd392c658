/*
 * Supplies a fixed component table keyed by class, where a static initializer registers one
 * LifeCycleServiceImpl at index 0 under BackgroundExecutor. getComponents returns that same static
 * map, so any change a caller makes to it is seen by every later caller.
 */
package com.oblelia;

import app.init.LifeCycleServiceImpl;
import app.registry.executor.BackgroundExecutor;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements app.registry.ComponentRegistry {

    private static final HashMap<Class, SparseArray<Object>> handlers = new HashMap<>();

    static {
        SparseArray<Object> executorComponents = new SparseArray<>();

        executorComponents.put(0, new LifeCycleServiceImpl());

        handlers.put(BackgroundExecutor.class, executorComponents);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return handlers;
    }

}
