// Stand-in for the AMap navi SDK's a 3D model of a junction shown during guidance; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AMapModelCross {
}
