/*
 * Declares the location operations: listener registration, reading the last known fix, setting the
 * API key and client options, and starting or stopping location.
 */
package com.amap.sctx.service.interfaces;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.sctx.service.interfaces.attribute.SCTXLocation;

public interface ISCTXLocationService {
    void addLocationListener(SCTXLocationListener locationListener);

    /**
     * Returns the SCTXLocation form, which carries the system time captured when it was built.
     */
    SCTXLocation getLastKnownLocation();

    void removeLocationListener(SCTXLocationListener locationListener);

    /**
     * 设置apikey.
     *
     * @param apiKey 高德地图key
     */
    void setApiKey(String apiKey);

    void setLocationOption(AMapLocationClientOption aMapLocationClientOption);

    void startLocation();

    void stopLocation();
}
