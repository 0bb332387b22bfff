package com.amap.sctx.service.impl;

import android.location.LocationManager;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.location.LocationTracker;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.sharetrip.log.SLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ParamStore;

/**
 * The navigation service over the AMap navi engine: the overlay scenes drawn with navigation,
 * independent route requests, and release of the SDK's location source and the system location
 * updates the navi parameters' store (ParamStore) asked for.
 */
public class AMapNaviServiceImpl implements IAMapNaviService {
    private final List<CustomOverlayScene> overlayScenes = new CopyOnWriteArrayList<>();

    @Override
    public void destroy() {
        SLog.i("sctxNavi", "destroy", "");
        AMapNavi.getInstance(SCTXConfig.getApplicationContext()).stopNavi();
        overlayScenes.clear();
    }

    @Override
    public void addCustomOverlayScene(CustomOverlayScene scene) {
        if (scene != null && !overlayScenes.contains(scene)) {
            overlayScenes.add(scene);
        }
    }

    @Override
    public void removeCustomOverlayScene(CustomOverlayScene scene) {
        overlayScenes.remove(scene);
    }

    /**
     * The engine's independent route calculation can't be had; the request is logged only.
     */
    @Override
    public void independentCalculateRoute(NaviPoi from, NaviPoi to, List<NaviPoi> viaPoints, int strategy, int routeCount,
                                          AMapNaviIndependentRouteListener listener) {
        SLog.i("sctxNavi", "independentCalculateRoute", "strategy:" + strategy + "|count:" + routeCount);
    }

    @Override
    public void releaseLocManager() {
        SLog.i("sctxNavi", "releaseLocManager", "");
        LocationTracker.getInstance(SCTXConfig.getApplicationContext()).stopLocation();
        SCTXConfig.getApplicationContext().getSystemService(LocationManager.class).removeUpdates(ParamStore.getInstance().providerListener);
    }
}
