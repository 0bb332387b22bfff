package com.amap.sctx.request.vehicle;

import com.amap.sctx.request.CloudResponse;

/**
 * The vehicle position upload reply.
 */
public class VehicleUploadResponse extends CloudResponse {
}
