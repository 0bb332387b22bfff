// Stand-in for the location SDK's fix (com.amap.location.support.bean.location): an Android
// Location; optional attributes are its extras.
package com.amap.location.support.bean.location;

import android.location.Location;

public class AmapLocation extends Location {
    public AmapLocation(String provider, int type, int code) {
        super(provider);
    }

    public AmapLocation(Location location) {
        super(location);
    }

    public long getLocationUtcTime() {
        return getTime();
    }

    public int getOptAttrInt(String key, int defValue) {
        return getExtras() == null ? defValue : getExtras().getInt(key, defValue);
    }
}
