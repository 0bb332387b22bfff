// Stand-in for the AMap navi engine: one per process; keeps its listeners and the path being
// followed. The engine computes nothing: whoever drives it (a test, as the engine would) sets the
// path, starts/stops guidance and feeds guidance info; each is passed to the listeners, and start,
// stop and path changes are also written to the full-link log callback.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private static FullLinkLogCallback fullLinkLogCallback;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath naviPath;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static void setFullLinkLogCallback(FullLinkLogCallback callback) {
        fullLinkLogCallback = callback;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public void setNaviPath(AMapNaviPath path) {
        naviPath = path;
        log("updateNaviPath steps=" + (path == null ? 0 : path.getSteps().size()));
        for (AMapNaviListener listener : listeners) {
            listener.onUpdateNaviPath();
        }
    }

    public boolean startNavi(int type) {
        if (naviPath == null) {
            log("startNavi failed: no path");
            return false;
        }
        log("startNavi type=" + type);
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(type);
        }
        return true;
    }

    public void stopNavi() {
        log("stopNavi");
        for (AMapNaviListener listener : listeners) {
            listener.onStopNavi();
        }
    }

    public void updateNaviInfo(NaviInfo info) {
        for (AMapNaviListener listener : listeners) {
            listener.onNaviInfoUpdate(info);
        }
    }

    public void arriveWayPoint(int index) {
        for (AMapNaviListener listener : listeners) {
            listener.onArrivedWayPoint(index);
        }
    }

    private static void log(String text) {
        FullLinkLogCallback callback = fullLinkLogCallback;
        if (callback != null) {
            callback.onLogCallback(text, System.currentTimeMillis());
        }
    }
}
