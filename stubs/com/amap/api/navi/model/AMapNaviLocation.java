// Stand-in for the AMap navi SDK's a fix matched to the route; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
