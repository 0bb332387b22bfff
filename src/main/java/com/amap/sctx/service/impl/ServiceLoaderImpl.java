/*
 * Maps each service interface class to its implementation class in a table built once when the
 * class loads. getService returns the implementation class itself, not an instance, and returns
 * null for an interface that is not in the table.
 */
package com.amap.sctx.service.impl;

import com.amap.sctx.service.ISCTXTestService;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.ISCTXLocationService;
import com.amap.sctx.service.interfaces.IServiceLoader;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLoaderImpl implements IServiceLoader {
    /**
     * Filled only in the static initializer and never written afterwards, so lookups read a table
     * that no longer changes.
     */
    private final static Map<Class, Class> S_MAP;

    static {
        S_MAP = new HashMap<>();
        S_MAP.put(IAMapNaviService.class, AMapNaviServiceImpl.class);
        S_MAP.put(ISCTXDriverService.class, SCTXDriverServiceImpl.class);
        S_MAP.put(ISCTXTestService.class, SCTXTestServiceImpl.class);
        S_MAP.put(ISCTXLocationService.class, SCTXLocationServiceImpl.class);
    }

    @Override
    public Class getService(Class interfaceClass) {
        return S_MAP.get(interfaceClass);
    }

}
