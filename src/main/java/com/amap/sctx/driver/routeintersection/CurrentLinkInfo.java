package com.amap.sctx.driver.routeintersection;

import com.amap.api.maps.model.LatLng;

/**
 * The link the driver is on before an intersection: the server's payload for it, the intersection
 * point and the distance before it within which switching is offered.
 */
public class CurrentLinkInfo {
    public String payload;
    public LatLng location;
    public double distance;

    public String getPayload() {
        return payload;
    }
}
