// Stand-in for the AMap map view: a plain view that draws nothing; its AMap keeps overlays and camera.
// Touches go to the map's touch listener and, through Android's gesture detector, to its gesture
// listener: a tap clicks the nearest marker within 40 pixels or else the map, a drag pans the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean created;
    private final GestureDetector detector;

    public MapView(Context context) {
        super(context);
        map = new AMap(this);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (map.gestureListener != null) {
                    map.gestureListener.onDown(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.gestureListener != null) {
                    map.gestureListener.onSingleTap(e.getX(), e.getY());
                }
                Marker hit = null;
                // A tap picks the marker whose position point lies within 40 pixels, ignoring icon
                // size and anchor, whereas AMap hit-tests the drawn icon.
                double best = 40 * 40;
                for (Marker marker : map.getMapScreenMarkers()) {
                    Point p = map.getProjection().toScreenLocation(marker.getPosition());
                    double d = Math.pow(p.x - e.getX(), 2) + Math.pow(p.y - e.getY(), 2);
                    if (d <= best) {
                        best = d;
                        hit = marker;
                    }
                }
                if (hit != null) {
                    map.performMarkerClick(hit);
                } else if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (map.gestureListener != null) {
                    map.gestureListener.onScroll(dx, dy);
                }
                map.moveCamera(CameraUpdateFactory.scrollBy(dx, dy));
                return true;
            }

            // A fling is only reported and the camera stays put, where AMap keeps panning with the
            // fling's speed.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (map.gestureListener != null) {
                    map.gestureListener.onFling(vx, vy);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.gestureListener != null) {
                    map.gestureListener.onLongPress(e.getX(), e.getY());
                }
            }

            // A double tap is only reported; AMap also zooms in one level.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (map.gestureListener != null) {
                    map.gestureListener.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * There is no pinch zoom or rotation here: only the detector's one-finger gestures move the
     * camera, unlike AMap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        int action = event.getActionMasked();
        map.inGesture = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        detector.onTouchEvent(event);
        if (!map.inGesture) {
            if (map.gestureListener != null) {
                map.gestureListener.onUp(event.getX(), event.getY());
            }
            map.finishCameraChange();
        }
        return true;
    }

    /** The map counts as loaded once the main loop runs after creation. */
    public void onCreate(Bundle savedState) {
        created = true;
        new Handler(Looper.getMainLooper()).post(map::notifyLoaded);
    }

    /**
     * These are empty here; in AMap, resume and pause restart and halt the map's drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        created = false;
        map.clear();
    }

    public boolean isCreated() {
        return created;
    }
}
