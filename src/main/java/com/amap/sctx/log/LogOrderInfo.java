package com.amap.sctx.log;

/**
 * The order a log entry belongs to, with its stage.
 */
public class LogOrderInfo {
    final String orderId;
    final int stage;

    public LogOrderInfo(String orderId, int stage) {
        this.orderId = orderId;
        this.stage = stage;
    }
}
