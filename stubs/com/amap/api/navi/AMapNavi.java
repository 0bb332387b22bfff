// Stand-in for the AMap navi engine: one per process; keeps its listeners and the path being
// followed. The engine computes nothing: whoever drives it (a test, as the engine would) sets the
// path, starts/stops guidance and feeds guidance info; each is passed to the listeners, and start,
// stop and path changes are also written to the full-link log callback. A route pushed with data
// (pushRouteGuideWithData) is loaded as the path when the data holds one.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private static FullLinkLogCallback fullLinkLogCallback;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath naviPath;
    private AMapNaviNetWorkProxy networkProxy;
    private String onlineCarHailingXml;
    private int loadedRoutes;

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

    public void setNaviNetworkProxy(AMapNaviNetWorkProxy proxy) {
        networkProxy = proxy;
    }

    /**
     * A route request of the engine (path like "v1/route/pickup/driving", payload JSON with its
     * "openRequestID"): sent by GET to the host the proxy names, with the proxy's extra
     * parameters; the answer goes back to the proxy. The engine's own server can't be had, so
     * without a proxy host nothing is sent and null is returned.
     */
    public String requestRoute(String path, String payload) {
        AMapNaviNetWorkProxy proxy = networkProxy;
        String host = proxy == null ? null : proxy.getHostByPath(path, payload);
        if (host == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(host).append(path).append('?');
        java.util.Map<String, String> params = proxy.getExtRequestParamByPath(path, payload);
        for (java.util.Map.Entry<String, String> param : params == null ? java.util.Collections.<String, String>emptyMap().entrySet() : params.entrySet()) {
            url.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        String response;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url.toString()).openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                response = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            response = null;
        }
        proxy.onRequestResultProxyCallBack(path);
        proxy.onResponseExtParam(path, response, payload);
        return response;
    }

    /** The engine's versions that route requests name (the pushed data's format is this stand-in's). */
    public String getRouteSdkVersion() {
        return "1.0";
    }

    public String getRouteVersion() {
        return "1.0";
    }

    public String getPushDataNaviVersion() {
        return "1.0";
    }

    /** The ride-hailing order's route parameters (XML), kept for the engine's next route. */
    public void setOnlineCarHailingXML(String xml) {
        onlineCarHailingXml = xml;
    }

    /**
     * Loads a route calculated elsewhere: the data's "steps" (each an array of road link ids)
     * between the two places become the path, planned with the strategy given; the listeners are
     * told of the new path and of the calculation's success (type 200, the route-sharing server's),
     * and the listener of the push gets the path's id. Data without steps is not taken: the
     * listener gets 0 and false is returned.
     */
    public boolean pushRouteGuideWithData(JSONObject data, NaviPoi from, NaviPoi to, List<NaviPoi> viaPoints, int strategy,
                                          AMapCalculateRouteListener listener) {
        JSONArray stepsJson = data == null ? null : data.optJSONArray("steps");
        if (stepsJson == null || stepsJson.length() == 0) {
            log("pushRouteGuideWithData failed: no path");
            listener.onCalculateRoute(0);
            return false;
        }
        List<AMapNaviStep> steps = new ArrayList<>();
        for (int i = 0; i < stepsJson.length(); i++) {
            JSONArray links = stepsJson.optJSONArray(i);
            List<String> linkIds = new ArrayList<>();
            for (int j = 0; links != null && j < links.length(); j++) {
                linkIds.add(links.optString(j));
            }
            steps.add(new AMapNaviStep(linkIds));
        }
        int routeId;
        synchronized (this) {
            routeId = ++loadedRoutes;
        }
        setNaviPath(new AMapNaviPath(toNavi(from), toNavi(to), steps, strategy));
        AMapCalcRouteResult result = new AMapCalcRouteResult();
        result.setCalcRouteType(200);
        result.setRouteid(new int[]{routeId});
        for (AMapNaviListener naviListener : listeners) {
            if (naviListener instanceof MyNaviListener) {
                ((MyNaviListener) naviListener).onCalculateRouteSuccess(result);
            }
        }
        listener.onCalculateRoute(routeId);
        return true;
    }

    private static NaviLatLng toNavi(NaviPoi poi) {
        return poi == null || poi.getCoordinate() == null ? null
                : new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }
}
