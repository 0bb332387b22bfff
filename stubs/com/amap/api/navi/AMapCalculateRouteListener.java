// Stand-in for the AMap navi listener of a route pushed with data: told the id of the path the
// engine loaded, or 0 when it could not take the data.
package com.amap.api.navi;

public interface AMapCalculateRouteListener {
    void onCalculateRoute(int routeId);
}
