package com.amap.sctx.request.calculate;

import com.amap.sctx.request.CloudResponse;

/**
 * The route-calculation reply; its data is the RouteDrivingResult.
 */
public class RouteResponse extends CloudResponse {
}
