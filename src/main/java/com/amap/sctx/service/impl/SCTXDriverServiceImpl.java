/*
 * Exposes driver-side operations by logging each call and then delegating to singleton managers
 * for driver status, heading sensors, location, network connection and traffic restriction. Going
 * online pairs the status change with registering heading sensor listeners, and going offline
 * pairs it with unregistering them. Logout does the same as going offline, then also stops
 * location and disconnects the network. Traffic restriction is checked either from a freshly
 * requested one-shot location fix or from an ad code and coordinates supplied by the caller.
 */
package com.amap.sctx.service.impl;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.driver.params.DriverInfo;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.driver.trafficrestriction.TrafficRestrictionManager;
import com.amap.sctx.sensor.HeadingSensorManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;
import com.sharetrip.log.SLog;

public class SCTXDriverServiceImpl implements ISCTXDriverService {
    @Override
    public void checkTrafficRestriction(ITrafficRestrictionCallback restrictionCallback) {
        SLog.i("sctxTraffic", "checkTrafficRestriction1", "");
        // The restriction check is started only when the one-shot location listener receives its
        // fix, so the callback is reached after that fix arrives rather than during this call.
        DriverLocationManager.getInstance().getOnceLocation((AMapLocationListener) locationValue -> TrafficRestrictionManager.getInstance().checkRestriction(locationValue, restrictionCallback));
    }

    @Override
    public void logout() {
        SLog.i("driverStatus", "logout", "");
        // Logout repeats both steps of setDriverStateOffline and then adds stopping location and
        // disconnecting the network, so a maintainer changing the offline sequence should keep
        // both methods in step.
        DriverStatusManager.getInstance().goOffline();
        HeadingSensorManager.getInstance().unregisterListeners();
        DriverLocationManager.getInstance().stopLocation();
        DriverNetManager.getInstance().disConnect();
    }

    @Override
    public void setDriverId(String id) {
        SLog.i("driverStatus", "setDriverId", id);
        // The id is stored only through DriverInfo.setPlateLabel; the four-field DriverInfo.set
        // used by setDriverInfo is not called here.
        DriverInfo.setPlateLabel(id);
    }

    @Override
    public void setDriverInfo(SCTXDriverInfo driverInfo) {
        // A null driverInfo fails here on toString before any DriverInfo field is written.
        SLog.i("driverStatus", "setDriverInfo", driverInfo.toString());
        DriverInfo.set(driverInfo.getDriverUniqueId(), driverInfo.getVehicleType(), driverInfo.getUsertype(), driverInfo.getPlate());
    }

    @Override
    public void setDriverStateOffline() {
        SLog.i("driverStatus", "setDriverStateOffline", "");
        DriverStatusManager.getInstance().goOffline();
        HeadingSensorManager.getInstance().unregisterListeners();
    }

    @Override
    public void setDriverStateOnline() {
        SLog.i("driverStatus", "setDriverStateOnline", "");
        // Returning early when already online keeps repeated calls from calling goOnline again or
        // registering the heading sensor listeners a second time.
        if (DriverStatusManager.getInstance().isOnline()) {
            return;
        }
        DriverStatusManager.getInstance().goOnline();
        HeadingSensorManager.getInstance().registerListeners();
    }

    @Override
    public void checkTrafficRestriction(String adCode, double latitude, double longitude, ITrafficRestrictionCallback restrictionCallback) {
        SLog.i("sctxTraffic", "checkTrafficRestriction2", "adCode:" + adCode + "|lat:" + latitude + "|lng:" + longitude);
        // Only the ad code and coordinates are filled in on this "gps" location, so the
        // restriction check receives the caller's values and default values for every other field.
        AMapLocation aMapLocation = new AMapLocation("gps");
        aMapLocation.setAdCode(adCode);
        aMapLocation.setLatitude(latitude);
        aMapLocation.setLongitude(longitude);
        TrafficRestrictionManager.getInstance().checkRestriction(aMapLocation, restrictionCallback);
    }
}
