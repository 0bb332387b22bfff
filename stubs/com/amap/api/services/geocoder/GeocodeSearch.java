// Stand-in for the AMap geocoding service: reverse-geocodes a point to the nearest of a small table of
// city centres (within 60 km; farther gives an empty address), computed from the query's point; a
// query without a point fails with the invalid-parameters code. The asynchronous form answers the
// listener on the main loop.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
    }

    /** name, city code, adcode, latitude, longitude */
    public static final Object[][] CITIES = {
            {"北京市", "010", "110000", 39.9042, 116.4074},
            {"上海市", "021", "310000", 31.2304, 121.4737},
            {"广州市", "020", "440100", 23.1291, 113.2644},
            {"深圳市", "0755", "440300", 22.5431, 114.0579},
            {"杭州市", "0571", "330100", 30.2741, 120.1551},
            {"成都市", "028", "510100", 30.5728, 104.0668},
            {"武汉市", "027", "420100", 30.5928, 114.3055},
            {"西安市", "029", "610100", 34.3416, 108.9398},
    };
    static final float MAX_DISTANCE = 60000f;

    public GeocodeSearch(Context context) throws AMapException {
    }

    private OnGeocodeSearchListener listener;

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                listener.onRegeocodeSearched(null, e.getErrorCode());
            }
        });
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.getPoint();
        if (point == null) {
            throw new AMapException(AMapException.INVALID_PARAMS, AMapException.CODE_INVALID_PARAMS);
        }
        Object[] nearest = null;
        float best = MAX_DISTANCE;
        float[] distance = new float[1];
        for (Object[] city : CITIES) {
            Location.distanceBetween(point.getLatitude(), point.getLongitude(), (Double) city[3], (Double) city[4], distance);
            if (distance[0] <= best) {
                best = distance[0];
                nearest = city;
            }
        }
        return nearest == null ? new RegeocodeAddress("", "", "")
                : new RegeocodeAddress((String) nearest[0], (String) nearest[1], (String) nearest[2]);
    }
}
