package com.amap.sctx.service.interfaces;

/**
 * The route-sharing driver service.
 */
public interface ISCTXDriverService {
    void logout();
}
