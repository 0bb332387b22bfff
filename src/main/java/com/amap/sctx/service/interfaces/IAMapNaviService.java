/*
 * Contract of the navigation service: stopping navigation, adding and removing overlay scenes,
 * asking for routes separately with a listener for the result, and releasing the location sources.
 */
package com.amap.sctx.service.interfaces;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.driver.overlay.CustomOverlayScene;

import java.util.List;

/**
 * The route-sharing navigation service.
 */
public interface IAMapNaviService {
    void destroy();

    void addCustomOverlayScene(CustomOverlayScene scene);

    void removeCustomOverlayScene(CustomOverlayScene scene);

    void independentCalculateRoute(NaviPoi from, NaviPoi to, List<NaviPoi> viaPoints, int strategy, int routeCount,
                                   AMapNaviIndependentRouteListener listener);

    void releaseLocManager();
}
