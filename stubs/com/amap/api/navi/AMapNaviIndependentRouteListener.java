// Stand-in for the AMap navi listener of a route calculated apart from guidance (the app only passes
// it on).
package com.amap.api.navi;

public interface AMapNaviIndependentRouteListener {
}
