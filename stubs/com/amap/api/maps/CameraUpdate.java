// Stand-in for the AMap camera change: computes the new camera from the old one and the view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
