package com.amap.sctx.service;

import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.service.interfaces.IServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The route-sharing services: one instance of each, of the class the service loader
 * (com.amap.sctx.service.impl.ServiceLoaderImpl) names; null when none is in this build. The SDK
 * starts with the first service made: its cloud config is fetched then.
 */
public class SCTXServiceManager {
    public static final String LOADER = "com.amap.sctx.service.impl.ServiceLoaderImpl";
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> api) {
        Object service = SERVICES.get(api);
        if (service == null) {
            try {
                Class<?> impl = ((IServiceLoader) Class.forName(LOADER).getDeclaredConstructor().newInstance()).getService(api);
                service = impl != null ? impl.getDeclaredConstructor().newInstance() : null;
            } catch (ReflectiveOperationException e) {
                service = null;
            }
            if (service != null) {
                if (SERVICES.isEmpty()) {
                    CloudConfigManager.getInstance().fetch();
                }
                SERVICES.put(api, service);
            }
        }
        return (T) service;
    }
}
