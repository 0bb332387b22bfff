package com.amap.sctx.service.interfaces;

/**
 * Names the implementation class of a route-sharing service interface.
 */
public interface IServiceLoader {
    Class getService(Class interfaceClass);
}
