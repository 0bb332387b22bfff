package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.util.List;

/**
 * Finds the app's services in the registry (CoreServices), loading it from the application's
 * assets on first use.
 */
public class ServiceLocator {

    /**
     * The implementation of highest priority, or null when none is registered.
     */
    public static <T> T get(Class<T> api) {
        return registry().get(api);
    }

    public static <T> T getService(Class<T> api) {
        return registry().get(api);
    }

    /**
     * Every implementation, highest priority first.
     */
    public static <T> List<T> getAllServices(Class<T> api) {
        return registry().getAll(api);
    }

    private static CoreServices registry() {
        CoreServices services = CoreServices.getInstance();
        services.init(AMapAppGlobal.getApplication());
        return services;
    }
}
