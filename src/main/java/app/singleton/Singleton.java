/*
 * Keeps one instance per subclass in a static map: getInstance returns the stored object for a
 * class, or creates it reflectively through its no-argument constructor and stores it.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    /**
     * Synchronized on the Singleton class, so concurrent first calls yield one instance per class.
     * On IllegalAccessException or InstantiationException the trace is printed, nothing is stored
     * and null is returned, so a later call tries again.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceRegistry.getInstances().get(clazz);
        }

        E newInstance = null;
        try {
            newInstance = (E) clazz.newInstance();
            InstanceRegistry.getInstances().put(clazz, newInstance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return (Singleton) newInstance;
    }

    public static final class InstanceRegistry {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
