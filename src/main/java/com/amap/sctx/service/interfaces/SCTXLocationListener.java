/*
 * Callback that receives each location update as an SCTXLocation.
 */
package com.amap.sctx.service.interfaces;

import com.amap.sctx.service.interfaces.attribute.SCTXLocation;

public interface SCTXLocationListener {
    void onLocationChanged(SCTXLocation location);
}
