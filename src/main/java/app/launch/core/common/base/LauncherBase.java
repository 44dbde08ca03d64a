/*
 * Keeps one instance per class in a shared map and makes each on its first request.
 */
package app.launch.core.common.base;

import java.util.HashMap;

/**
 * Base of the app's singletons: one instance per subclass, made on first request.
 */
public abstract class LauncherBase {
    private static final HashMap<Class, Object> instances = new HashMap<>();

    public static Object getInstance(Class cls) {
        // The whole lookup-and-create step holds the map's lock, so two threads never build two
        // instances of one class.
        synchronized (instances) {
            Object instance = instances.get(cls);
            if (instance == null) {
                try {
                    // Needs an accessible no-argument constructor; any failure is rethrown
                    // unchecked.
                    instance = cls.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                instances.put(cls, instance);
            }
            return instance;
        }
    }

    public void updateState() {
    }
}
