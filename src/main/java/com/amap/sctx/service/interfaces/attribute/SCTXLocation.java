/*
 * Wraps an AMapLocation in a subclass instance: the parent copy constructor runs first, then each
 * field is copied again through its setter, and the source fix's time is kept in a final field.
 * Callers read that captured time through getSystemTime.
 */
package com.amap.sctx.service.interfaces.attribute;

import com.amap.api.location.AMapLocation;

public class SCTXLocation extends AMapLocation {
    /**
     * Taken from openLocation.getTime() at construction, so a later setTime on this object does
     * not change it.
     */
    private final long systemTime;

    /**
     * openLocation must not be null: the copy step calls its getters directly.
     */
    public SCTXLocation(AMapLocation openLocation) {
        super(openLocation);
        // Runs after super, so each value set here replaces whatever the parent copy constructor
        // stored for the same field.
        copyAMapLocation(openLocation);
        systemTime = openLocation.getTime();
    }

    /**
     * 对象拷贝
     *
     * @param aMapLocation :AMapLocation
     */
    private void copyAMapLocation(AMapLocation aMapLocation) {
        setLocationType(aMapLocation.getLocationType());
        setErrorCode(aMapLocation.getErrorCode());
        setErrorInfo(aMapLocation.getErrorInfo());
        setLocationDetail(aMapLocation.getLocationDetail());
        setCoord(aMapLocation.getCoord());
        setTime(aMapLocation.getTime());
        setLatitude(aMapLocation.getLatitude());
        setLongitude(aMapLocation.getLongitude());
        setSpeed(aMapLocation.getSpeed());
        setAccuracy(aMapLocation.getAccuracy());
        setVerticalAccuracyMeters(aMapLocation.getVerticalAccuracyMeters());
        setSpeedAccuracyMetersPerSecond(aMapLocation.getSpeedAccuracyMetersPerSecond());
        setType(aMapLocation.getType());
        setSubType(aMapLocation.getSubType());
        setLocationUtcTime(aMapLocation.getLocationUtcTime());
        // 设置定位源
        setLocationTickTime(aMapLocation.getLocationTickTime());
        setSource(aMapLocation.getSource());
        setDiagnosisType(aMapLocation.getDiagnosisType());
        setDim(aMapLocation.isDim());
        setIod(aMapLocation.getIod());
        setIodConfidence(aMapLocation.getIodConfidence());
        setSemantics(aMapLocation.getSemantics());
        //设置其他
        setSpeedKmh(aMapLocation.isSpeedKmh());

        setCoorCanUseInMap(aMapLocation.isCoorCanUseInMap());
        setPriority(aMapLocation.getPriority());
        setOptContent(aMapLocation.getOptContent());
        setFloor(aMapLocation.getFloor());
        setFloorName(aMapLocation.getFloorName());
        setOptAttrs(aMapLocation.cloneOptAttrs());
        //地址信息
        setProvince(aMapLocation.getProvince());
        setCity(aMapLocation.getCity());
        setDistrict(aMapLocation.getDistrict());
        setCityCode(aMapLocation.getCityCode());
        setAdCode(aMapLocation.getAdCode());
        setAddress(aMapLocation.getAddress());
        setPoiName(aMapLocation.getPoiName());
        setCountry(aMapLocation.getCountry());
        setRoad(aMapLocation.getRoad());
        setStreet(aMapLocation.getStreet());
        setNumber(aMapLocation.getStreetNum());
        //其他信息
        setOffset(aMapLocation.isOffset());
        setSatellites(aMapLocation.getSatellites());
        setAoiName(aMapLocation.getAoiName());
        setGpsAccuracyStatus(aMapLocation.getGpsAccuracyStatus());
        // UTC time, tick time and source are set a second time with the same values read earlier,
        // so the result is unchanged.
        setLocationUtcTime(aMapLocation.getLocationUtcTime());
        setLocationTickTime(aMapLocation.getLocationTickTime());
        setSource(aMapLocation.getSource());
        setMock(aMapLocation.isMock());
        setDescription(aMapLocation.getDescription());
        setFixLastLocation(aMapLocation.isFixLastLocation());
        // This second setCoord uses getCoordType, so that value replaces the one set from getCoord
        // above and is the one the object keeps.
        setCoord(aMapLocation.getCoordType());

        setTrustedLevel(aMapLocation.getTrustedLevel());
        setConScenario(aMapLocation.getConScenario());
    }

    public long getSystemTime() {
        return systemTime;
    }
}
