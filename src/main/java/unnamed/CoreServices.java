/*
 * A process-wide registry that maps each interface to a priority-sorted list of implementation
 * entries, filled from the service list asset for one application context. Lookups create
 * instances lazily: get takes the first entry, and getAll takes every entry. A singleton entry
 * keeps one cached instance for all of its interfaces. Before init runs, both maps are empty, so
 * get returns null and getAll returns an empty list.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's service registry. init reads the asset router_services: one implementation class a
 * line, found under the interfaces of its @RouterService, or under the interfaces named after it
 * on the line. Classes not in this build are skipped.
 */
public class CoreServices {
    public static final String SERVICES = "router_services";
    private static final CoreServices INSTANCE = new CoreServices();

    public final Map<Class<?>, List<Entry>> entries = new HashMap<>();
    public final Map<Class<?>, Object> singletons = new HashMap<>();
    public Context loaded;

    public static CoreServices getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the list once per application (a new process starts with no instances).
     */
    public synchronized void init(Context context) {
        // Application contexts are compared by identity, so a repeat call returns at once. A
        // different application context reloads everything.
        if (loaded == context.getApplicationContext()) {
            return;
        }
        // Clearing both maps first means a reload keeps no entries or instances from the previous
        // context.
        entries.clear();
        singletons.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(SERVICES), StandardCharsets.UTF_8))) {
            // Each non-blank line that does not start with '#' is split on whitespace. The first
            // token is the implementation; the others are extra interface names.
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    register(line.split("\\s+"));
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is fatal, and loaded keeps its previous value, so a
            // later init call reads the file again.
            throw new IllegalStateException("Missing asset " + SERVICES, e);
        }
        loaded = context.getApplicationContext();
    }

    public void register(String[] names) {
        Class<?> impl;
        try {
            impl = Class.forName(names[0]);
        } catch (ClassNotFoundException e) {
            Log.i("CoreServices", "not in this build: " + names[0]);
            return;
        }
        // Without the annotation, the entry gets priority 0, is not a singleton, and is registered
        // only under the interfaces named on the line.
        RouterService service = impl.getAnnotation(RouterService.class);
        List<Class<?>> interfaces = new ArrayList<>();
        if (service != null) {
            Collections.addAll(interfaces, service.interfaces());
        }
        // An unknown interface name is logged and skipped; the implementation still registers
        // under the remaining names.
        for (int i = 1; i < names.length; i++) {
            try {
                interfaces.add(Class.forName(names[i]));
            } catch (ClassNotFoundException e) {
                Log.i("CoreServices", "not in this build: " + names[i]);
            }
        }
        Entry entry = new Entry(impl, service != null ? service.priority() : 0, service != null && service.singleton());
        // One Entry object is shared by every interface it is listed under, and this is what lets
        // a singleton be one instance for all of them.
        for (Class<?> api : interfaces) {
            List<Entry> list = entries.get(api);
            if (list == null) {
                entries.put(api, list = new ArrayList<>());
            }
            list.add(entry);
            // Higher priority first; equal priorities keep the order of the list.
            Collections.sort(list, (a, b) -> Integer.compare(b.priority, a.priority));
        }
    }

    public synchronized <T> List<T> getAll(Class<T> api) {
        List<T> result = new ArrayList<>();
        List<Entry> list = entries.get(api);
        if (list != null) {
            for (Entry entry : list) {
                // api.cast throws ClassCastException if an implementation does not implement the
                // interface. A non-singleton entry yields a new object on each call.
                result.add(api.cast(instance(entry)));
            }
        }
        return result;
    }

    public synchronized <T> T get(Class<T> api) {
        List<Entry> list = entries.get(api);
        // Example: entries of priority 5 and 0 under one interface make get return the priority-5
        // implementation.
        return list == null || list.isEmpty() ? null : api.cast(instance(list.get(0)));
    }

    // A singleton is one instance for all of its interfaces.
    private Object instance(Entry entry) {
        Object instance = entry.singleton ? singletons.get(entry.impl) : null;
        if (instance == null) {
            try {
                // The implementation needs a no-argument constructor; any reflection failure is
                // rethrown as IllegalStateException.
                instance = entry.impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + entry.impl.getName(), e);
            }
            if (entry.singleton) {
                singletons.put(entry.impl, instance);
            }
        }
        return instance;
    }

    /**
     * Describes one registered implementation; its fields are final.
     */
    public static class Entry {
        public final Class<?> impl;
        public final int priority;
        public final boolean singleton;

        public Entry(Class<?> impl, int priority, boolean singleton) {
            this.impl = impl;
            this.priority = priority;
            this.singleton = singleton;
        }
    }
}
