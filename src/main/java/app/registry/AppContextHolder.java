package app.registry;

import android.util.SparseArray;

import com.dravilin.ProviderRegistry;
import com.welnofen.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Looks services up in the generated registries, each a table from a service interface to its
 * implementations.
 */
public class AppContextHolder {
    public static AppContextHolder params = new AppContextHolder();

    public final List<StringDecoder> registries = Arrays.asList(new ProviderRegistry(),
            new LifecycleRegistry(), new ServiceRegistry());

    /** The first implementation of the given service interface, or null. */
    public <T> T get(Class<T> type) {
        for (StringDecoder registry : registries) {
            SparseArray<Object> services = registry.getContainers().get(type);
            if (services != null && services.size() > 0) {
                return type.cast(services.valueAt(0));
            }
        }
        return null;
    }

    /** Every implementation of every service, in registry order. */
    public List<Object> all() {
        List<Object> all = new ArrayList<>();
        for (StringDecoder registry : registries) {
            for (SparseArray<Object> services : registry.getContainers().values()) {
                for (int i = 0; i < services.size(); i++) {
                    all.add(services.valueAt(i));
                }
            }
        }
        return all;
    }
}
