package com.amap.sctx.service;

import android.content.Context;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SLogManager;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.core.proxy.SctxProxyManager;
import com.amap.sctx.service.interfaces.IServiceLoader;
import com.amap.sctx.utils.TimeSyncUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The route-sharing services: one instance of each, of the class the service loader
 * (com.amap.sctx.service.impl.ServiceLoaderImpl) names; null when none is in this build. The SDK
 * starts with the first service made: its log, server time sync, route proxy and cloud config.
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
                boolean first = SERVICES.isEmpty();
                SERVICES.put(api, service);
                if (first) {
                    start(SCTXConfig.getApplicationContext());
                }
            }
        }
        return (T) service;
    }

    /** The SDK's start: its log, server time, route proxy and cloud config. */
    private static void start(Context context) {
        SLogManager.getInstance().initSLog(context);
        TimeSyncUtil.startSync(context);
        SctxProxyManager.getInstance().initialize(context);
        SctxProxyManager.getInstance().installNaviProxy(context);
        CloudConfigManager.getInstance().fetch();
    }
}
