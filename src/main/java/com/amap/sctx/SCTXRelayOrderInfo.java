package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * The relay order taken while the current one is still running: its id and pickup position.
 */
public class SCTXRelayOrderInfo {
    private final String orderId;
    private final LatLng startPosition;

    public SCTXRelayOrderInfo(String orderId, LatLng startPosition) {
        this.orderId = orderId;
        this.startPosition = startPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getStartPosition() {
        return startPosition;
    }
}
