/*
 * Draws a planned driving route on an AMap map and moves the camera to frame it. routePoints
 * builds the route as the start, then every point of each step's polyline in order, then the end;
 * drawRoute and zoomToRoute both use that list. drawMarkers, drawPassPoints and zoomToEndpoints
 * need only the ends or the step ends. Each map object the draw methods add is kept in markers or
 * line, so removeFromMap can take all of them off again.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route on the map: its line, its end markers and pass points; or, without a path, only its
 * end points.
 */
public class RouteOverlay {
    public final AMap aMap;
    public final DrivePath path;
    public final LatLng start;
    public final LatLng end;
    public final BitmapDescriptor startIcon;
    public final BitmapDescriptor endIcon;
    public final int lineColor;
    public final float lineWidth;
    /**
     * Holds every marker added by drawMarkers and drawPassPoints, so that removeFromMap can remove
     * them all.
     */
    public final List<Marker> markers = new ArrayList<>();
    /**
     * Null until drawRoute runs, and null again after removeFromMap.
     */
    public Polyline line;

    public RouteOverlay(AMap aMap, DrivePath path, LatLng start, LatLng end, BitmapDescriptor startIcon,
                        BitmapDescriptor endIcon, int lineColor, float lineWidth) {
        this.aMap = aMap;
        this.path = path;
        this.start = start;
        this.end = end;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
    }

    /**
     * Start comes first and end last even when path is null, so the list always has at least two
     * points; a path of two steps with 3 points each gives 8.
     */
    public List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        if (path != null) {
            for (DriveStep step : path.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    points.add(new LatLng(p.getLatitude(), p.getLongitude()));
                }
            }
        }
        points.add(end);
        return points;
    }

    public void drawRoute() {
        line = aMap.addPolyline(new PolylineOptions().addAll(routePoints()).color(lineColor).width(lineWidth));
    }

    public void drawMarkers() {
        markers.add(aMap.addMarker(new MarkerOptions().position(start).icon(startIcon)));
        markers.add(aMap.addMarker(new MarkerOptions().position(end).icon(endIcon)));
    }

    /** A marker where each leg but the last ends. */
    public void drawPassPoints() {
        // Needs a non-null path, unlike routePoints.
        List<DriveStep> steps = path.getSteps();
        // Stops before the last step, because that step ends at the route's end, which drawMarkers
        // already marks; a one-step path adds no pass markers.
        for (int i = 0; i < steps.size() - 1; i++) {
            List<LatLonPoint> leg = steps.get(i).getPolyline();
            // Takes the last point of the step's polyline, so each step's polyline is expected to
            // be non-empty.
            LatLonPoint p = leg.get(leg.size() - 1);
            markers.add(aMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))));
        }
    }

    /** The route's style has no layers beyond its line and markers. */
    public void drawExtras() {
    }

    public void zoomToRoute(int left, int right, int top, int bottom) {
        zoomTo(routePoints(), left, right, top, bottom);
    }

    public void zoomToEndpoints(int left, int right, int top, int bottom) {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        zoomTo(points, left, right, top, bottom);
    }

    private void zoomTo(List<LatLng> points, int left, int right, int top, int bottom) {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) {
            bounds.include(p);
        }
        // The padding values are screen pixels, passed in left, right, top, bottom order;
        // bounds.build needs at least one included point, and both callers always supply two or
        // more.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), left, right, top, bottom));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the list after removal means a later removeFromMap does not touch markers that
        // are already gone.
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }
}
