/*
 * Keeps driver attributes in static fields, so one set of values is shared by the whole process
 * and the last writer wins. set fills start time, route strategy, order type and plate number
 * together. The plate number and the plate label are separate fields, each with its own setter.
 */
package com.amap.sctx.driver.params;

import com.sharetrip.log.SLog;

/**
 * 司机属性管理
 */
public class DriverInfo {
    private static String plate;
    private static String startTime;
    /**
     * 订单路线偏好
     */
    private static int orderRouteStrategy;
    private static int orderType;
    private static String plateNumber;

    /**
     * 设置司机属性等
     *
     * @param startTime     出车时间
     * @param routeStrategy 路线偏好
     * @param orderType     订单类型
     */
    public static void set(String startTime,int routeStrategy, int orderType, String vehicleNumber) {
        DriverInfo.startTime = startTime;
        DriverInfo.orderRouteStrategy = routeStrategy;
        DriverInfo.orderType = orderType;
        // vehicleNumber lands in plateNumber, the same field setPlate writes, so whichever runs
        // later decides getPlateNumber.
        DriverInfo.plateNumber = vehicleNumber;
    }

    /**
     * 出车时间
     */
    public static String getStartTime() {
        return startTime;
    }

    public static String getPlateNumber() {
        return plateNumber;
    }

    public static int getOrderType() {
        return orderType;
    }

    public static int getOrderRouteStrategy() {
        return orderRouteStrategy;
    }

    public static void setPlate(String plate) {
        SLog.i("driverStatus", "setPlate","DriverInfo set plate:" + plate);
        plateNumber = plate;
    }

    public static void setPlateLabel(String plateLabel) {
        // Writes only the label field; getPlateNumber is not affected.
        plate = plateLabel;
    }

    public static String getPlateLabel() {
        return plate;
    }

}
