/*
 * Forwards each location call to the LocationClient singleton, so listeners, options and the
 * started or stopped state are held there and shared by every instance of this class. Only
 * setApiKey bypasses that singleton and calls the static AMapLocationClient.setApiKey.
 */
package com.amap.sctx.service.impl;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.sctx.driver.location.LocationClient;
import com.amap.sctx.service.interfaces.ISCTXLocationService;
import com.amap.sctx.service.interfaces.SCTXLocationListener;
import com.amap.sctx.service.interfaces.attribute.SCTXLocation;

public class SCTXLocationServiceImpl implements ISCTXLocationService {

    @Override
    public void addLocationListener(SCTXLocationListener locationListener) {
        LocationClient.getInstance().addLocationListener(locationListener);
    }

    @Override
    public SCTXLocation getLastKnownLocation() {
        return LocationClient.getInstance().getLastKnownLocation();
    }

    @Override
    public void removeLocationListener(SCTXLocationListener locationListener) {
        LocationClient.getInstance().removeLocationListener(locationListener);
    }

    @Override
    public void setApiKey(String apiKey) {
        // This is a static call on AMapLocationClient, so the key is not tied to the
        // LocationClient singleton used by the other methods.
        AMapLocationClient.setApiKey(apiKey);
    }

    @Override
    public void setLocationOption(AMapLocationClientOption aMapLocationClientOption) {
        LocationClient.getInstance().setLocationOption(aMapLocationClientOption);
    }

    @Override
    public void startLocation() {
        LocationClient.getInstance().startLocation();
    }

    @Override
    public void stopLocation() {
        LocationClient.getInstance().stopLocation();
    }
}
