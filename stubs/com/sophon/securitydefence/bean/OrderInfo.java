// Stand-in for the driving-safety SDK's order state.
package com.sophon.securitydefence.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public final String orderId;
    public final int orderState;
    public final int type;

    public OrderInfo(String orderId, int orderState, int type) {
        this.orderId = orderId;
        this.orderState = orderState;
        this.type = type;
    }
}
