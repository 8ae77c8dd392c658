package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated index of service implementations: for each service type, its implementations by index. */
public interface ComponentRegistry {
    HashMap<Class, SparseArray<Object>> getComponents();
}
