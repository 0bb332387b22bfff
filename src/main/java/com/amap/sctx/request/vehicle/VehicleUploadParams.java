package com.amap.sctx.request.vehicle;

import java.util.List;

/**
 * What a vehicle position upload carries: message id, type, time, key and the vehicles.
 */
public class VehicleUploadParams {
    public static class Data {
        public String msgId;
        public String type;
        public long time;
        public String key;
        public List<VehicleInfo> vehicles;
    }

    private final Data data;

    public VehicleUploadParams(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
