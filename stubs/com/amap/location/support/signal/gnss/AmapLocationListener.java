// Stand-in for the location SDK's fix listener (com.amap.location.support.signal.gnss).
package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.location.AmapLocation;

public abstract class AmapLocationListener {
    public final String name;

    public AmapLocationListener(String name) {
        this.name = name;
    }

    public abstract void onLocationChanged(AmapLocation location);

    public abstract void onProviderEnabled(String provider);

    public abstract void onProviderDisabled(String provider);

    public abstract void onStatusChanged(String provider, int status);
}
