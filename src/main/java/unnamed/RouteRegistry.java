/*
 * Gives each target string its own list of route services, built once and cached in a map guarded
 * by the instance's lock. getInstance keeps one registry per application context, and getRoutes
 * creates every stage class of ProcessorRegistry, in stage order, the first time a target is asked
 * for.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route services of each target: one of each processor registered in ProcessorRegistry,
 * first stage, then second, then third, made on a target's first lookup and kept for the app.
 */
public class RouteRegistry {
    private static RouteRegistry instance;
    public final Context context;
    public final Map<String, List<RouteService>> routes = new HashMap<>();

    public RouteRegistry(Context context) {
        this.context = context;
    }

    public static synchronized RouteRegistry getInstance(Context context) {
        // A call with a different application context replaces the registry and drops all its
        // cached lists.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RouteRegistry(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<RouteService> getRoutes(String target) {
        List<RouteService> list = routes.get(target);
        if (list == null) {
            list = new ArrayList<>();
            for (List<Class<?>> stage : List.of(ProcessorRegistry.firstStageClasses,
                    ProcessorRegistry.secondStageClasses, ProcessorRegistry.thirdStageClasses)) {
                for (Class<?> processor : stage) {
                    try {
                        // Each class needs a no-arg constructor that newInstance can call. A
                        // failure throws IllegalStateException before the put below, so nothing is
                        // cached for the target and the next call tries again.
                        list.add((RouteService) processor.getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + processor.getName(), e);
                    }
                }
            }
            routes.put(target, list);
        }
        return list;
    }
}
