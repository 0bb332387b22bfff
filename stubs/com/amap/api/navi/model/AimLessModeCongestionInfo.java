// Stand-in for the AMap navi SDK's congestion met in cruise mode; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
