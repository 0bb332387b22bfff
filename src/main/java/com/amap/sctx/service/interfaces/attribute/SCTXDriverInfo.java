/*
 * Immutable description of a driver, passed to setDriverInfo: unique id, vehicle type, user type
 * and plate, kept as given and read through getters. toString includes all four fields, so the id
 * and the plate appear wherever this object is printed or logged.
 */
package com.amap.sctx.service.interfaces.attribute;

/**
 * The driver as the business side describes it: unique id, vehicle type, user type and plate.
 */
public class SCTXDriverInfo {
    private final String driverUniqueId;
    private final int vehicleType;
    private final int usertype;
    private final String plate;

    public SCTXDriverInfo(String driverUniqueId, int vehicleType, int usertype, String plate) {
        this.driverUniqueId = driverUniqueId;
        this.vehicleType = vehicleType;
        this.usertype = usertype;
        this.plate = plate;
    }

    public String getDriverUniqueId() {
        return driverUniqueId;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public int getUsertype() {
        return usertype;
    }

    public String getPlate() {
        return plate;
    }

    @Override
    public String toString() {
        return "SCTXDriverInfo{driverUniqueId=" + driverUniqueId + ", vehicleType=" + vehicleType
                + ", usertype=" + usertype + ", plate=" + plate + '}';
    }
}
