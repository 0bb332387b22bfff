package com.amap.sctx.request.waypoints.upload;

import com.amap.sctx.request.CloudResponse;

/**
 * The waypoint refresh reply.
 */
public class WaypointUploadResponse extends CloudResponse {
}
