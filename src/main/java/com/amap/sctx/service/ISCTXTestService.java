package com.amap.sctx.service;

/**
 * The route-sharing test service (registered in the service loader; nothing calls it).
 */
public interface ISCTXTestService {
}
