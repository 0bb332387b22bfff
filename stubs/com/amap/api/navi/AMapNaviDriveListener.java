// Stand-in for the AMap navi SDK's driving-behaviour listener (comfort reports and driving events).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;

public interface AMapNaviDriveListener {
    void onUpdateDriveComfort(AMapNaviDriveComfort driveComfort);

    void onUpdateDriveEvent(AMapNaviDriveEvent driveEvent);
}
