// Stand-in for the AMap map view: a plain view that draws nothing; its AMap keeps overlays and camera.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean created;

    public MapView(Context context) {
        super(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** The map counts as loaded once the main loop runs after creation. */
    public void onCreate(Bundle savedState) {
        created = true;
        new Handler(Looper.getMainLooper()).post(map::notifyLoaded);
    }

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
