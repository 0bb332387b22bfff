// Stand-in for the AMap map engine's integer point.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;
}
