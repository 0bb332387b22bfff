package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * A via point of the order: its kind, position and user.
 */
public class WayPointInfo {
    private final int type;
    private final LatLng position;
    private final String userId;

    public WayPointInfo(int type, LatLng position, String userId) {
        this.type = type;
        this.position = position;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getUserId() {
        return userId;
    }
}
