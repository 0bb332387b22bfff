/*
 * Handles the result of a route upload for DriverRouteManager2. A non-200 status records the route
 * as pending when logRoute is set and schedules one retry after the manager's retry delay. HTTP
 * 200 clears the pending record, reads the server's code and reports the outcome back to the
 * manager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HttpUploader.ResultCallback;

public class RouteUploadCallback implements ResultCallback {
    private final DriverRouteManager2 manager;
    private final JSONObject originalJson;
    private final boolean logRoute;
    private JSONObject routeJson;

    public RouteUploadCallback(DriverRouteManager2 manager, JSONObject originalJson, boolean logRoute) {
        this.manager = manager;
        this.originalJson = originalJson;
        this.logRoute = logRoute;
        this.routeJson = originalJson;
    }

    @Override
    public void onUploadResult(int responseCode, String traceId, String msg) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            if (logRoute) {
                RouteUploadLog.getInstance().addPending(routeJson.toString());
            }
            DriverRouteManager2.getHandler(manager).postDelayed(() -> retryUpload(logRoute), DriverRouteManager2.getRetryDelay(manager));
        } else {
            if (logRoute) {
                RouteUploadLog.getInstance().removePending(routeJson.toString());
            }

            // Success defaults to true, so an empty body, or one that fails to parse or lacks
            // code, counts as success; a body like {"code":0} makes it false.
            boolean succ = true;
            try {
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject response = new JSONObject(msg);
                    succ = response.getInt("code") == 1;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

            DriverRouteManager2.onRouteUploaded(manager, succ, msg, routeJson);
        }
    }

    /**
     * The retry schedules nothing further. On HTTP 200 it clears the pending record and logs
     * uploadRouteByLog with the reply; otherwise it logs uploadRouteFail with the route and leaves
     * any pending record in place.
     */
    private void retryUpload(boolean shouldLog) {
        HttpUploader.post("open_sdk_route", "navipath", routeJson, new ResultCallback() {
            @Override
            public void onUploadResult(int responseCode, String traceId, String msg) {
                Map<String, String> paramsMap = new ArrayMap<>();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (shouldLog) {
                        RouteUploadLog.getInstance().removePending(routeJson.toString());
                    }
                    paramsMap.put("action", "uploadRouteByLog");
                    paramsMap.put("msg", msg);
                } else {
                    paramsMap.put("action", "uploadRouteFail");
                    paramsMap.put("routePath", routeJson.toString());
                }
                ActionLogger.log("sdk", "sdk_calc_route_upload_fail", paramsMap);
            }
        });
    }
}
