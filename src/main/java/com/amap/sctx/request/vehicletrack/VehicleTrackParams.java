/*
 * Holds one track query: order id, vehicle id, order status and a start and end time. The
 * constructor sets all five once, and the getters only read them. Values are kept as given, with
 * no checks on either id or on the order of the two times.
 */
package com.amap.sctx.request.vehicletrack;

/**
 * A track query: the order and/or vehicle, the order status and the time window.
 */
public class VehicleTrackParams {
    private final String orderId;
    private final String vehicleId;
    private final String orderStatus;
    /**
     * Kept as given; no unit conversion happens here.
     */
    private final long startTime;
    private final long endTime;

    public VehicleTrackParams(String orderId, String vehicleId, String orderStatus, long startTime, long endTime) {
        this.orderId = orderId;
        this.vehicleId = vehicleId;
        this.orderStatus = orderStatus;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
