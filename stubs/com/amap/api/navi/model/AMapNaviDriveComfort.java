// Stand-in for the AMap navi SDK's a drive-comfort report; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapNaviDriveComfort {
}
