package com.amap.sctx.request.vehicle;

import com.amap.api.maps.model.LatLng;

/**
 * One vehicle's position and state in a position upload.
 */
public class VehicleInfo {
    public String vehicleId;
    public LatLng location;
    public int state;
    public long timestamp;
    public int battery;
    public float accuracy;
    public float speed;
    public float direction;
    public double mileage;
    public int vehicleType;
    public int seats;
    public String orderId;
}
