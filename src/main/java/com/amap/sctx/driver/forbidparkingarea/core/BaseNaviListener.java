package com.amap.sctx.driver.forbidparkingarea.core;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;

/**
 * A navi listener that does nothing; subclasses take the callbacks they need.
 */
public class BaseNaviListener implements AMapNaviListener {
    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onStopNavi() {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onUpdateNaviPath() {
    }
}
