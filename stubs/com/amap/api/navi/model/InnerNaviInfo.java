// Stand-in for the AMap navi SDK's guidance info of an inner route; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class InnerNaviInfo {
}
