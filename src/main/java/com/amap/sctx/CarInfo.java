/*
 * Immutable description of the driver's vehicle: plate number, power type and vehicle type are
 * fixed at construction and only read afterwards.
 */
package com.amap.sctx;

/**
 * The driver's vehicle as reported to statistics.
 */
public class CarInfo {
    private final String plateNumber;
    private final int powerType;
    private final int vehicleType;

    /**
     * Values are stored as given, with no check for a null plate or for the range of the two type
     * codes.
     */
    public CarInfo(String plateNumber, int powerType, int vehicleType) {
        this.plateNumber = plateNumber;
        this.powerType = powerType;
        this.vehicleType = vehicleType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getVehicleType() {
        return vehicleType;
    }
}
