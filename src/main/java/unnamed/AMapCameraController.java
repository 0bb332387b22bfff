/*
 * Lets a caller drive an AMap instance: camera zoom, tilt, centering and bounds fitting, gesture
 * and traffic switches, and custom map styles. The class holds no fields, so the map-based methods
 * take the map as an argument. Offsets and points given in standard units are converted to pixels
 * with DimensionUtils before they reach the map. Coordinate pairs come back as Object arrays,
 * longitude first. Style methods get files and requests from MapStyleManager and send analytics
 * events through ServiceLocator.
 */
package unnamed;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMapCameraController {

    /**
     * The zoom level is an int, so fractional zoom levels can't be set here; the camera jumps with
     * no animation.
     */
    public void setZoom(AMap amap, int zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        amap.moveCamera(cameraUpdate);
    }

    /**
     * Projects the camera target to screen pixels and returns {x, y} without converting back to
     * standard units.
     */
    public Object[] getCameraScreenPosition(AMap aMap) {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        LatLng cameraTarget = cameraPosition.target;

        Projection projection = aMap.getProjection();
        Point screenPos = projection.toScreenLocation(cameraTarget);

        return new Object[]{screenPos.x, screenPos.y};
    }

    public void setTilt(AMap amap, double tilt) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeTilt((float) tilt);
        amap.moveCamera(cameraUpdate);
    }

    /**
     * Returns {longitude, latitude}, the reverse of the LatLng constructor order.
     */
    public Object[] getCameraCenter(AMap amap) {
        CameraPosition cameraPosition = amap.getCameraPosition();
        LatLng center = cameraPosition.target;
        return new Object[]{center.longitude, center.latitude};
    }

    /**
     * x and y arrive in standard units; they become pixels and are truncated to int before the map
     * moves that screen point to the center.
     */
    public void setPointToCenter(AMap amap, int x, int y) {
        float screenX = DimensionUtils.standardUnitToPixel(x);
        float screenY = DimensionUtils.standardUnitToPixel(y);

        amap.setPointToCenter((int) screenX, (int) screenY);
    }

    /**
     * Same effect as setTilt: an instant tilt change with no animation.
     */
    public void setTiltAngle(AMap amap, double tiltAngle) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeTilt((float) tiltAngle);
        amap.moveCamera(cameraUpdate);
    }

    /**
     * Expects JSON with optional right, left, top and bottom padding in standard units (missing
     * means 0), an optional animate flag and a required locations array of {lon, lat} objects, and
     * fits the camera to every location inside that padding.
     */
    public void zoomToBounds(AMap amap, String boundsWithWeex) {
        try {
            JSONObject boundsObj = new JSONObject(boundsWithWeex);
            int right = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.optDouble("right", 0));
            int left = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.optDouble("left", 0));
            int top = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.optDouble("top", 0));
            int bottom = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.optDouble("bottom", 0));
            // optInt gives 0 when the key is absent; 0 still goes through animateCamera, but with
            // a 1 ms duration, and any other value gives 200 ms.
            int isAnimation = boundsObj.optInt("animate");
            // A missing locations key throws a JSONException, which is reported below; an empty
            // array leaves the camera as it is.
            JSONArray location = boundsObj.getJSONArray("locations");
            if (location.length() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < location.length(); i++) {
                    JSONObject aLocation = location.getJSONObject(i);
                    double lng = aLocation.optDouble("lon");
                    double lat = aLocation.optDouble("lat");
                    builder.include(new LatLng(lat, lng));
                }
                // The factory takes the padding in the order left, right, top, bottom, not the
                // order in which it was read.
                amap.animateCamera(CameraUpdateFactory
                                .newLatLngBoundsRect(builder.build(), left, right, top, bottom),
                        (isAnimation == 0) ? 1 : 200, null);
            }
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
    }

    public void stopAnimation(AMap amap) {
        amap.stopAnimation();
    }


    public double getTilt(AMap amap) {
        CameraPosition cameraPosition = amap.getCameraPosition();
        return cameraPosition.tilt;
    }

    /**
     * Only exactly 1 turns the gesture on; 0, 2 or any other value turns it off. The traffic and
     * tilt switches below follow the same rule.
     */
    public void setRotateEnabled(AMap amap, int enable) {
        UiSettings uiSettings = amap.getUiSettings();
        uiSettings.setRotateGesturesEnabled((enable == 1));
    }

    /**
     * Every key is read with a strict getter, so one missing or non-numeric field throws, gets
     * reported, and leaves the camera unchanged.
     */
    public void zoomToBoundsWithOffset(AMap amap, String boundsWithWeex) {
        try {
            JSONObject boundsObj = new JSONObject(boundsWithWeex);
            double lat1 = boundsObj.getDouble("lat1");
            double lon1 = boundsObj.getDouble("lon1");
            double lat2 = boundsObj.getDouble("lat2");
            double lon2 = boundsObj.getDouble("lon2");
            int leftOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.getDouble("leftOffSet"));
            int topOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.getDouble("topOffSet"));
            int rightOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.getDouble("rightOffSet"));
            int bottomOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) boundsObj.getDouble("bottomOffSet"));
            // lat1/lon1 and lat2/lon2 are passed through a bounds builder rather than used as a
            // bounds directly.
            LatLng southwest = new LatLng(lat1, lon1);
            LatLng northeast = new LatLng(lat2, lon2);
            // Animates only when isAnimation is exactly 1; otherwise the camera jumps.
            // animationTime is still required in the jump case, because it is read before this
            // choice.
            boolean isAnimation = boundsObj.getDouble("isAnimation") == 1 ? true : false;
            long animationTime = boundsObj.getLong("animationTime");
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(southwest);
            builder.include(northeast);
            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    leftOffSet, rightOffSet, topOffSet, bottomOffSet);
            if (isAnimation) {
                amap.animateCamera(cameraUpdate, animationTime, null);
            } else {
                amap.moveCamera(cameraUpdate);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public void setTrafficEnabled(AMap amap, int enable) {
        boolean trafficEnable = enable == 1;
        amap.setTrafficEnabled(trafficEnable);
    }

    /**
     * Turns off any custom style, then calls the callback with no arguments if one was given.
     */
    public void resetCustomStyle(AMap amap, JsFunctionCallback callback) {
        MapStyleManager.log("resetCustomStyle", null);

        CustomMapStyleOptions style = new CustomMapStyleOptions().setEnable(false);
        amap.setCustomMapStyle(style);


        if (callback != null) {
            callback.callback();
        }
    }

    public void stopMapAnimation(AMap aMap) {
        aMap.stopAnimation();
    }

    public String getMapInfo() {
        return MapStyleManager.getMapInfo();
    }

    public void setScaleControlsEnabled2(AMap amap, boolean isGesture) {
        amap.getUiSettings().setScaleControlsEnabled(isGesture);
    }

    public void setTiltEnabled(AMap amap, int enable) {
        UiSettings uiSettings = amap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(enable == 1);
    }

    /**
     * Any failure in the analytics step is swallowed, so the style request below always runs; ajx
     * is passed on unchanged.
     */
    public void callMapAction(String ajx, JsFunctionCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionCode", "121203055");
            ServiceLocator.getService(AnalyticsService.class).recordEvent("mapViewModule", jsonObject.toString());
        } catch (Exception e) {
            // nothing to do
        }
        MapStyleManager.requestStyle(ajx, callback);
    }

    public double getZoom(AMap amap) {
        return amap.getCameraPosition().zoom;
    }

    /**
     * Returns 1 or 0, the same int convention the setters accept.
     */
    public int isTrafficEnabled(AMap amap) {
        return amap.isTrafficEnabled() ? 1 : 0;
    }

    /**
     * Applies the style only when its data file exists; the extra file is optional. If the data
     * file is missing, the map keeps its current style.
     */
    public void setCustomStyle(AMap amap, String styleName, JsFunctionCallback callback) {
        File styleData = MapStyleManager.getStyleDataFile(styleName);
        boolean fileExists = styleData.exists();

        MapStyleManager.log("setCustomStyle", styleName + ";" + fileExists);

        if (fileExists) {
            CustomMapStyleOptions style = new CustomMapStyleOptions().setEnable(true)
                    .setStyleDataPath(styleData.getAbsolutePath());
            File fExtra = MapStyleManager.getStyleExtraFile(styleName);
            if (fExtra.exists()) {
                style.setStyleExtraPath(fExtra.getAbsolutePath());
            }
            amap.setCustomMapStyle(style);
        }

        if (callback != null) {
            // Tells the caller whether the style was applied: 1 if it was, 0 if it was not.
            callback.callback(fileExists ? 1 : 0);
        }

        // The analytics event is sent whether or not the style was applied, and only after the
        // callback; failures are ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionCode", "121203057");
            ServiceLocator.getService(AnalyticsService.class).recordEvent("mapViewModule", jsonObject.toString());
        } catch (Exception e) {
            // nothing to do
            
        }
    }

    /**
     * x and y are used as raw pixels, unlike in setPointToCenter, and the result is {longitude,
     * latitude}.
     */
    public Object[] screenToLatLng(AMap amap, int x, int y) {
        Projection projection = amap.getProjection();
        LatLng latLng = projection.fromScreenLocation(new Point(x, y));
        return new Object[]{latLng.longitude, latLng.latitude};
    }
}
