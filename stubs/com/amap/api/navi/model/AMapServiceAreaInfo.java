// Stand-in for the AMap navi SDK's a service area ahead; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
