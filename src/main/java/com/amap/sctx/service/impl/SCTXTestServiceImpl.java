package com.amap.sctx.service.impl;

import com.amap.sctx.service.ISCTXTestService;

/**
 * The route-sharing test service; it has no calls.
 */
public class SCTXTestServiceImpl implements ISCTXTestService {
}
