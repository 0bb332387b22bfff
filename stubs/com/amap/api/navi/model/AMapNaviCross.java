// Stand-in for the AMap navi SDK's a junction enlargement picture; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
