/*
 * The starting state: handleTransition never refuses, and the one listed target makes a
 * rest-to-dispatching move the only one allowed. Its code is 0.
 */
package com.amap.sctx.driver.status;

import java.util.ArrayList;

/**
 * 休息状态: the driver is offline; the only way on is dispatching.
 */
public class RestStatus extends DriverStatus {
    @Override
    public ArrayList<Class<? extends DriverStatus>> getTransferableStatuses() {
        ArrayList<Class<? extends DriverStatus>> statuses = new ArrayList<>();
        statuses.add(DispatchingStatus.class);
        return statuses;
    }

    @Override
    public DriverStatus handleTransition(Class<? extends DriverStatus> clazz) {
        return this;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public String getStatusName() {
        return "休息";
    }
}
