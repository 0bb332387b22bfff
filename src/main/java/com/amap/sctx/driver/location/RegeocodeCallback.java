package com.amap.sctx.driver.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sharetrip.log.SLog;

/**
 * Answers a one-shot location that came without an adCode once the reverse geocode is back: the
 * fix with the adCode found, or null when none was found.
 */
public class RegeocodeCallback implements GeocodeSearch.OnGeocodeSearchListener {
    private final DriverLocationManager manager;
    private final AMapLocation location;
    private final AMapLocationListener listener;

    public RegeocodeCallback(DriverLocationManager manager, AMapLocation location, AMapLocationListener listener) {
        this.manager = manager;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        SLog.i("sctxLocation", "onRegeocodeSearched", "code:" + code);
        if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeAddress().getAdCode().isEmpty()) {
            listener.onLocationChanged(null);
            return;
        }
        location.setAdCode(result.getRegeocodeAddress().getAdCode());
        listener.onLocationChanged(location);
    }
}
