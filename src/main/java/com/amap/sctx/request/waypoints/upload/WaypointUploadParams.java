package com.amap.sctx.request.waypoints.upload;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * An order's waypoint refresh: the via points, the start and end, the source and the cipher flag.
 */
public class WaypointUploadParams {
    public static class Data {
        public String orderId;
        public List<LatLng> viaPoints;
        public List<LatLng> startEnd;
        public int source;
        public String cipher;
    }

    private final Data data;

    public WaypointUploadParams(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
