// Stand-in for the AMap gesture and control settings: kept as set.
package com.amap.api.maps;

public class UiSettings {
    public boolean rotateGestures = true;
    public boolean scaleByMapCenter;
    public boolean zoomInByScreenCenter;
    public boolean zoomControls = true;
    public boolean myLocationButton;
    public boolean tiltGestures = true;
    public boolean scaleControls;

    /**
     * Setters only store the flag, whereas in AMap each turns its gesture or control on or off.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        scaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
