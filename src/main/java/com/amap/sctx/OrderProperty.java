package com.amap.sctx;

/**
 * The order a route-sharing session serves.
 */
public class OrderProperty {
    private final String orderId;

    public OrderProperty(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
