/*
 * Contract of the driver service: it names the driver by id or by full info, switches the driver
 * online or offline, and logs out. It checks traffic restriction either with no place given or for
 * a given ad code and coordinate, and reports through a callback.
 */
package com.amap.sctx.service.interfaces;

import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;

/**
 * The route-sharing driver service: driver id and info, online/offline, logout, traffic
 * restriction check.
 */
public interface ISCTXDriverService {
    void checkTrafficRestriction(ITrafficRestrictionCallback restrictionCallback);

    void checkTrafficRestriction(String adCode, double latitude, double longitude, ITrafficRestrictionCallback restrictionCallback);

    void logout();

    void setDriverId(String id);

    void setDriverInfo(SCTXDriverInfo driverInfo);

    void setDriverStateOffline();

    void setDriverStateOnline();
}
