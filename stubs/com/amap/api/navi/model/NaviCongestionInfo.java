// Stand-in for the AMap navi SDK's congestion on the route; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class NaviCongestionInfo {
}
