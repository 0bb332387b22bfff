// Stand-in for the AMap navi SDK's a driving event (hard braking and the like); passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapNaviDriveEvent {
}
