package com.amap.sctx.service.interfaces;

/**
 * The route-sharing navigation service.
 */
public interface IAMapNaviService {
    void destroy();

    void releaseLocManager();
}
