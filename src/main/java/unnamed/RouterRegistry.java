package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a service implementation with the app's registry (CoreServices) under one interface,
 * as a line of the asset router_services does; the key names it for the reader only.
 */
public class RouterRegistry {
    public static void register(Class<?> api, String key, Class<?> impl, int priority, boolean singleton) {
        CoreServices services = CoreServices.getInstance();
        services.init(AMapAppGlobal.getApplication());
        synchronized (services) {
            List<CoreServices.Entry> list = services.entries.computeIfAbsent(api, k -> new ArrayList<>());
            list.add(new CoreServices.Entry(impl, priority, singleton));
            list.sort((a, b) -> Integer.compare(b.priority, a.priority));
        }
    }
}
