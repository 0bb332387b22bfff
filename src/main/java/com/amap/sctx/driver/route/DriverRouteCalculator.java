/*
 * Fetches a driving route from a server on a private background thread and loads the result into
 * the AMapNavi engine, or reports why it could not. startCalculate packs the request context into
 * a Bundle and posts it to QueryHandler on routeThread. The handler runs doRouteDrivingQuery,
 * which builds a RouteDrivingQuery whose XML body comes from buildRouteXml and executes it
 * synchronously. pushDrivingRoute then checks the response, compares way points and end point, and
 * either pushes the route data into navi or reports an error code through netClient and
 * notifyCalculateFail. The class shares the mutable DriverParams with its callers: it reads order
 * settings from it and writes extraInfo, routeChanged, the routeSelected flags and orderStatusText
 * back into it. destroy must be called to stop the thread that the constructor starts.
 */
package com.amap.sctx.driver.route;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapCalculateRouteListener;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.alclog.SWayPointsLog;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.core.proxy.SctxProxyManager;
import com.amap.sctx.core.waypoint.WayPoint;
import com.amap.sctx.core.waypoint.WayPointItem;
import com.amap.sctx.driver.DriverOptions;
import com.amap.sctx.driver.location.LocationHistoryList;
import com.amap.sctx.driver.navi.NaviCallback;
import com.amap.sctx.driver.navi.NaviHelper;
import com.amap.sctx.driver.net.RouteNetClient;
import com.amap.sctx.driver.params.DriverInfo;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.waypoint.WayPointManager;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.request.calculate.RouteDrivingQuery;
import com.amap.sctx.request.calculate.RouteDrivingRequest;
import com.amap.sctx.request.calculate.RouteDrivingResult;
import com.amap.sctx.request.calculate.RouteResponse;
import com.amap.sctx.sensor.HeadingSensorManager;
import com.amap.sctx.service.impl.NaviServiceManager;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.utils.SctxUtils;
import com.autonavi.ae.pos.LocationInfo;
import com.sharetrip.log.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverRouteCalculator {

    /**
     * Shared, mutable order settings; read to build the query and XML, and written back after each
     * calculation (extraInfo, routeChanged, routeSelected04/05/06, orderStatusText).
     */
    private final DriverParams params;

    /**
     * May be null; only its isSmoothing flag is read, and a null instance counts as not smoothing.
     */
    private final DriverOptions driverStatus;

    /**
     * May be null; when present it receives every failure built by notifyCalculateFail, on
     * routeThread.
     */
    private final NaviCallback naviCallback;

    /**
     * Supplies the version strings for the query and XML, and receives stopNavi and
     * pushRouteGuideWithData; pushDrivingRoute checks it for null before pushing (code 128).
     */
    private final AMapNavi navi;
    /**
     * Set from any thread through setSelectRouteListener; pushDrivingRoute copies it into a local
     * once, so a change during a run does not affect that run.
     */
    private DriverRouteManager.OnSelectRouteListener selectRouteListener;

    /**
     * Receives the numeric route error reports sent when route restoration is rejected or fails.
     */
    private final RouteNetClient netClient;

    /**
     * Started in the constructor and owned by this instance until destroy quits it; every query
     * runs on it, one at a time.
     */
    private HandlerThread routeThread;

    /**
     * Bound to routeThread's looper; message 1 is the only message sent and the only one handled.
     */
    private Handler handler;
    /**
     * May be null; when null, no via points are added to the XML and the driver's way point list
     * is treated as empty.
     */
    private final WayPointManager wayPointManager;

    /**
     * Runs queries on routeThread; any message other than 1 is ignored.
     */
    public class QueryHandler extends Handler {
        public QueryHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                dispatchBundle(DriverRouteCalculator.this, bundle);
            }
        }
    }



    /**
     * Each instance starts its own HandlerThread right away, so a constructed calculator holds a
     * live thread until destroy is called.
     */
    public DriverRouteCalculator(@NonNull DriverParams params, DriverOptions driverStatus, WayPointManager wayPointManager, AMapNavi navi, @NonNull RouteNetClient netClient, NaviCallback naviCallback) {
        this.params = params;
        this.driverStatus = driverStatus;
        this.navi = navi;
        this.wayPointManager = wayPointManager;
        this.netClient = netClient;
        this.naviCallback = naviCallback;
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null when the thread is not alive.
        routeThread = new HandlerThread("queryRouteThread");
        routeThread.start();
        handler = new QueryHandler(routeThread.getLooper());
    }

    /**
     * Drops a query still queued and ends routeThread once a running one is done.
     */
    public void destroy() {
        handler.removeMessages(1);
        routeThread.quitSafely();
    }

    /**
     * Static bridge used by QueryHandler to reach the private doRouteDrivingQuery on the outer
     * instance.
     */
    public static void dispatchBundle(DriverRouteCalculator driverRouteCalculator, Bundle bundle) {
        driverRouteCalculator.doRouteDrivingQuery(bundle);
    }

    /**
     * 根据订单状态获取strategy
     */
    private int getStrategy() {
        // Example: routeType 0 with routeStrategy 2 and showDropRoute false gives 17, while
        // routeStrategy 3 gives 10; any other routeStrategy, or a non-zero routeType, keeps
        // params.strategyCode. The result is used only for pushRouteGuideWithData, whereas
        // buildPushData receives params.strategyCode unchanged.
        StringBuilder stBuilder = new StringBuilder();
        int strategy = params.strategyCode;
        if (params.routeType == 0) {
            stBuilder.append("算路类型：普通订单");
            // 根据特殊场景，更改算路策略
            if (params.routeStrategy == 3) {
                stBuilder.append(", 送驾模式");
                strategy = 10;
            } else if (params.routeStrategy == 2) {
                if (!params.showDropRoute) {
                    // 接驾策略
                    stBuilder.append(", 等驾显示接驾路线模式");
                    strategy = 17;
                } else {
                    stBuilder.append(", 等驾显示送驾路线模式");
                    strategy = 10;
                }
            } else if (params.routeStrategy == 1){
                stBuilder.append(", 接驾模式");
                strategy = 17;
            }
            stBuilder.append(":").append(strategy);
        } else {
            stBuilder.append("算路类型：非普通订单：").append(strategy);
        }
        SLog.i("sctxNewCal", "getStrategy", stBuilder.toString());
        return strategy;
    }


    public void setSelectRouteListener(DriverRouteManager.OnSelectRouteListener listener) {
        this.selectRouteListener = listener;
    }

    /**
     * Runs on the caller's thread and only enqueues work. The same Bundle serves as the log
     * payload (through toString) and as the message data that doRouteDrivingQuery later unpacks.
     */
    public void startCalculate(String from, int pushType, String pushCmdId) {
        Bundle logBundle = new Bundle();
        final String sdkTrackId = SLogCore.getInstance().createCalculateUUid();
        // A non-empty params.extraInfo overrides the scene derived from from; because extraInfo is
        // cleared at the end of this method, the override applies to one calculation only.
        String scene = TextUtils.isEmpty(params.extraInfo) ? RouteUtils.getRouteTypeByAction(from) : params.extraInfo;
        logBundle.putString("scene", scene);
        logBundle.putString("from",from);
        logBundle.putString("pushType",RouteUtils.getStrategyCode(pushType));
        logBundle.putString("calculateUuid",sdkTrackId);
        logBundle.putString("pushCmdId",pushCmdId);
        SLogCore.getInstance().calculateLog("startCalculate",from,logBundle.toString(),0,sdkTrackId,scene);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(logBundle);
        // Removing queued messages first coalesces bursts of calls, so only the latest request
        // waits in the queue; a query already running on routeThread is not interrupted.
        handler.removeMessages(1);
        handler.sendMessage(msg);
        params.extraInfo = null;
    }

    /**
     * Runs on routeThread and blocks it for the full network round trip plus the navi push. The
     * keys read here must match the ones that startCalculate writes.
     */
    private void doRouteDrivingQuery(Bundle bundle) {
        // A null bundle fails with code 119 and no log entry, since there is no track id or scene
        // to log against.
        if (null == bundle) {
            notifyCalculateFail(119, "bundle is null", "", "", "", "", false);
            return;
        }
        String scene = bundle.getString("scene");
        String from = bundle.getString("from");
        String pushType = bundle.getString("pushType");
        String sdkTrackId = bundle.getString("calculateUuid");
        String pushCmdId = bundle.getString("pushCmdId");
        // A null driverStatus is treated as not smoothing.
        RouteUtils.RouteCalculateParams calculateParams = RouteUtils.buildCalculateParams(driverStatus != null && driverStatus.isSmoothing(), params);

        // Without a destination coordinate no query is sent; the failure is code 119 and is not
        // logged under the track id.
        if (null == calculateParams.endPoint || null == calculateParams.endPoint.getCoordinate()) {
            notifyCalculateFail(119, "endPoint is null", "", from, sdkTrackId, scene, false);
            return;
        }
        // 构建请求body
        SLogCore.getInstance().calculateLog("routeDrivingRequest", from, calculateParams.toString(), 0, sdkTrackId, scene);
        // The same end coordinate is passed on to pushDrivingRoute and later compared with the
        // server's end point.
        RouteDrivingQuery queryBody = buildQueryBody(scene, sdkTrackId, calculateParams.endPoint.getCoordinate(), calculateParams.isUseWayPoint, pushCmdId);
        SLog.i("sctxNewCal", "doRouteDrivingQuery", "queryBody", queryBody.toString());
        SLog.i("sctxNewCal", "doRouteDrivingQuery", "queryXmlInfo", queryBody.getXmlData());
        // 发起网络请求
        RouteDrivingRequest routeBinByIDRequest = new RouteDrivingRequest(SCTXConfig.getApplicationContext(), queryBody);
        try {
            // execute runs synchronously; an SctxException becomes failure code 120 carrying the
            // network error code and message, and it is logged under the track id.
            RouteResponse response = routeBinByIDRequest.execute();
            // 请求成功则回填数据到navi，否则通知上层算路失败
            pushDrivingRoute(response, calculateParams.endPoint.getCoordinate(), pushType, calculateParams.isUseWayPoint, from, sdkTrackId, scene);

        } catch (SctxException e) {
            // 通知算路失败
            notifyCalculateFail(120, "netErrorCode:" + e.getErrorCode(), e.getErrorMessage(), from, sdkTrackId, scene, true);
            SExceptionLog.e("sctxNewCal", "calculateRoute", e, true);
        }


    }

    /**
     * 构造请求body
     */
    private RouteDrivingQuery buildQueryBody(String scene, String sdkTrackId, LatLng endPoint, boolean isUseWayPoint, String pushCmdId) {
        // The order status field carries params.routeStrategy, and the payload depends on
        // isDriverMode, so both follow the current order phase.
        RouteDrivingQuery routeDrivingQuery = new RouteDrivingQuery();
        routeDrivingQuery.setOrderId(params.orderId);
        routeDrivingQuery.setOrderStatus(params.routeStrategy);
        routeDrivingQuery.setScene(scene);
        routeDrivingQuery.setSdkVersion(navi.getRouteSdkVersion());
        routeDrivingQuery.setEncoderVersion(navi.getRouteVersion());
        routeDrivingQuery.setPushDataNaviVersion(navi.getPushDataNaviVersion());
        routeDrivingQuery.setSdkTrackId(sdkTrackId);
        routeDrivingQuery.setPayload(SctxProxyManager.getInstance().buildPayloadInfo(isDriverMode()));
        routeDrivingQuery.setTimestamp(System.currentTimeMillis());
        routeDrivingQuery.setTrackExt(pushCmdId);
        // The CP product is set only when the constant is non-empty; otherwise the query keeps its
        // default value.
        if (!TextUtils.isEmpty(RequestConstants.CP_PRODUCT)) {
            routeDrivingQuery.setCpProduct(RequestConstants.CP_PRODUCT);
        }
        routeDrivingQuery.setXmlData(buildRouteXml(endPoint, isUseWayPoint));

        return routeDrivingQuery;
    }

    /**
     * 构建算路参数XML
     */
    private String buildRouteXml(LatLng endPoint, boolean isUseWayPoint) {
        // Driver mode selects both the request Type attribute and the BizScene (1 in driver mode,
        // 2 otherwise); the same bizScene is passed to the tsapi query string at the end so that
        // both stay consistent.
        StringBuilder xmlStrBuilder = new StringBuilder();
        boolean isDriverMode = isDriverMode();
        String requestType = isDriverMode ? "0x0c" : "0x0d";
        String sdkVersion = navi.getRouteSdkVersion();
        String encoderVersion = navi.getRouteVersion();
        int bizScene = isDriverMode ? 1 : 2;

        // The start point, heading, speed and accuracy all come from this one location snapshot,
        // not from any LatLng held by this class.
        LocationInfo locationInfo = RouteUtils.getLocationInfo();
        xmlStrBuilder.append("<route Vers=\"").append(encoderVersion)
                .append("\" SdkVer=\"").append(sdkVersion)
                .append("\" Type=\"").append(requestType)
                .append("\" Flag=\"").append("0x00861078")
                .append("\" ")
                .append("ContentOptions=\"").append("2341462032574")
                .append("\" Uuid=\"").append(SCTXConfig.getAdiu())
                .append("\" Source=\"").append("amapapi")
                .append("\" ")
                .append("privacy=\"").append("0")
                .append("\" Invoker=\"").append("navi")
                .append("\" BizScene=\"").append(bizScene)
                .append("\" Reroute=\"").append("0")
                .append("\" Silence=\"").append("0")
                .append("\" PlayStyle=\"").append("2")
                .append("\" Plate=\"").append(DriverInfo.getPlateNumber())
                .append("\" ")
                .append("noviceLevel=\"").append("0")
                .append("\" SoundType=\"").append("0")
                .append("\" RouteMode=\"").append("1")
                .append("\" RequestIndex=\"").append("1")
                .append("\" RerouteIndex=\"").append("0")
                .append("\" UserType=\"").append(params.tsApiParams.getRouteUserType())
                .append("\" ")
                .append("personal_semantics=\"").append("0")
                .append("\" app_key=\"").append(SCTXConfig.getSdkKey())
                .append("\" bizSource=\"").append(params.routeKey)
                .append("\">");

        // 车辆类型
        xmlStrBuilder.append("<vehicle type=\"").append(params.vehicleType).append("\" etc_flag=\"0\" vehicleFlag=\"0\" />");
        xmlStrBuilder.append("<location Type=\"0\" Name=\"\" />");
        xmlStrBuilder.append("<destination Name=\"目的地\" Strategy=\"1\" />");
        xmlStrBuilder.append("<jump type=\"0\" sa=\"\" />");

        // Heading choice: when the GPS course is 0 or less, the compass heading replaces it and
        // the source type is forced to 3. Example: course 0 and compass 87.5 give type 3 with 87.5
        // as the element value, while the gps attribute still reports the raw 0.
        double radius = LocationHistoryList.getInstance().getRadius();
        float startAngle = locationInfo.course;
        float comp = HeadingSensorManager.getInstance().getHeading();//获取实时HeadingSensor角度
        int headingSourceType = locationInfo.sourType;
        if (locationInfo.course <= 0) {
            headingSourceType = 3;
            startAngle = comp;
        }
        // 起点角度
        xmlStrBuilder.append("<StartAngle>");
        xmlStrBuilder.append("<Angle type=\"").append(headingSourceType)
                .append("\" gps=\"").append(locationInfo.course)
                .append("\" comp=\"").append(comp)
                .append("\" radius=\"").append(radius)
                .append("\" sigType=\"").append(locationInfo.subSourType)
                .append("\" fittingDir=\"").append("-1.000000")
                .append("\" matchingDir=\"").append("-1.000000")
                .append("\">").append(startAngle).append("</Angle>");
        xmlStrBuilder.append("<Credibility gps=\"").append("1.0")
                .append("\" fitting=\"").append("0.000000")
                .append("\">").append("1.0").append("</Credibility>");
        xmlStrBuilder.append("<Speed>").append(locationInfo.speed).append("</Speed>");
        xmlStrBuilder.append("</StartAngle>");

        // 起点定位信息
        xmlStrBuilder.append("<StartLocate Precision=\"").append(locationInfo.accuracy).append("\" Speed=\"").append(locationInfo.speed).append("\" />");
        // 起点定位坐标
        xmlStrBuilder.append("<startpoint Type=\"").append("0").append("\">");

        // 注意这里用的是locationInfo里的原始数值
        xmlStrBuilder.append("<tm>").append(locationInfo.utcTickTime / 1000).append("</tm>")
                .append("<x>").append(RouteUtils.roundCoordinate(locationInfo.lon)).append("</x>")
                .append("<y>").append(RouteUtils.roundCoordinate(locationInfo.lat)).append("</y>");
        xmlStrBuilder.append("</startpoint>");

        // Via points are written only when the caller asked for them and a manager exists; entries
        // with a null position are skipped, and the rest keep the manager's order.
        if (isUseWayPoint && wayPointManager != null) {
            for (WayPoint wayPoint : wayPointManager.getWayPoints()) {
                LatLng latLng = wayPoint.getPosition();
                if (latLng == null) {
                    continue;
                }
                xmlStrBuilder.append("<viapoint Type=\"1\">");
                xmlStrBuilder.append(" <x>").append(RouteUtils.roundCoordinate(latLng.longitude)).append("</x>");
                xmlStrBuilder.append(" <y>").append(RouteUtils.roundCoordinate(latLng.latitude)).append("</y>");
                xmlStrBuilder.append(" </viapoint> ");
            }
        }


        // In practice this is non-null, because doRouteDrivingQuery returns early when the end
        // coordinate is missing.
        if (null != endPoint) {
            // 注意这里用的是endPoint原始数值
            xmlStrBuilder.append("<endpoint Type=\"").append("1").append("\">");
            xmlStrBuilder.append("<x>").append(RouteUtils.roundCoordinate(endPoint.longitude)).append("</x>");
            xmlStrBuilder.append("<y>").append(RouteUtils.roundCoordinate(endPoint.latitude)).append("</y>");
            xmlStrBuilder.append("</endpoint>");
        }

        try {
            // Time encoding: the first point keeps its absolute time, and later points are written
            // relative to it, both in whole seconds. Example: first 5000 ms and next 7500 ms give
            // tm 5 and tm 2. A point with the same time as the first also gets the absolute value,
            // and a point earlier than the first is skipped because its time is negative.
            List<SCTXTraceLocation> tsLocationList = LocationHistoryList.getInstance().getLocationsCopy();
            if (!tsLocationList.isEmpty()) {
                // 使用第一个历史点计算时间戳
                long firstHistoryPointTimeStamp = tsLocationList.get(0).getLocatetime();
                xmlStrBuilder.append("<historyPoints>");
                for (SCTXTraceLocation tsLocation : tsLocationList) {
                    long time = firstHistoryPointTimeStamp == tsLocation.getLocatetime() ? tsLocation.getLocatetime() : tsLocation.getLocatetime() - firstHistoryPointTimeStamp;
                    time = time / 1000;
                    LatLng location = tsLocation.getLocation();
                    if (location == null || time < 0) {
                        continue;
                    }
                    xmlStrBuilder.append("<hp x=\"").append(RouteUtils.roundCoordinate(location.longitude))
                            .append("\" y=\"").append(RouteUtils.roundCoordinate(location.latitude))
                            .append("\" ag=\"").append(tsLocation.getDirection())
                            .append("\" sp=\"").append(tsLocation.getSpeed())
                            .append("\" tm=\"").append(time)
                            .append("\" acc=\"").append(tsLocation.getAccuracy())
                            .append("\" />");
                }
                xmlStrBuilder.append("</historyPoints>");
            }
        } catch (Exception e) {
            // A failure while reading the history is only logged, and the rest of the XML is still
            // built.
            SExceptionLog.e("sctxNewCal", "getRouteXmlInfo", e, true);
        }

        xmlStrBuilder.append("<tsapiElement>");
        // Reads tsApiParams without a null check, as the route header above does for
        // getRouteUserType.
        String tsApiQueryStr = params.tsApiParams.toQueryString(sdkVersion, encoderVersion, bizScene);
        xmlStrBuilder.append(tsApiQueryStr);
        xmlStrBuilder.append("</tsapiElement>");

        xmlStrBuilder.append("</route>");

        return xmlStrBuilder.toString();
    }

    /**
     * Example: routeStrategy 1 gives true; routeStrategy 2 gives true only when pickupFlag is 0;
     * any other value, such as 3, gives false.
     */
    private boolean isDriverMode() {
        if (params.routeStrategy == 1) {
            return true;
        } else if (params.routeStrategy == 2) {
            return params.pickupFlag == 0;
        }
        return false;
    }

    /**
     * Checks run in order, each with its own failure code: null response 121, server code not
     * 10000 gives 122, missing result 123, way point mismatch 124, end point mismatch 125,
     * unparsable route data 126, push rejected 127, navi null 128 and empty route data 129. When
     * the route is not allowed to be selected, nothing is pushed and no failure is reported.
     */
    private void pushDrivingRoute(RouteResponse response, LatLng endPoint, String pushType, boolean isUseWayPoint, String from, String sdkTrackId, String scene) {
        SLogCore.getInstance().calculateLog("routeDrivingResponse", from, null, 0, sdkTrackId, scene);
        if (null == response) {
            notifyCalculateFail(121, "routeDrivingResponse is null", "", from, sdkTrackId, scene, true);
            return;
        }
        // Any code other than 10000 is a failure; code, message and detail go into a JSON
        // description, and a JSONException while building it leaves that object partly filled.
        if (response.code != 10000) {
            // 返回码不为10000，通知错误码
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", response.code);
                jsonObject.put("errorMessage", response.message);
                jsonObject.put("errorDetail", response.detail);
            } catch (JSONException ignored) {

            }
            notifyCalculateFail(122, "serverCode error", jsonObject.toString(), from, sdkTrackId, scene, true);
            return;
        }
        // The response payload is expected to be a RouteDrivingResult; a null payload is reported
        // as 123.
        RouteDrivingResult result = (RouteDrivingResult) response.data;
        if (null == result) {
            notifyCalculateFail(123, "routeBinByIDResult is null", "", from, sdkTrackId, scene, true);
            return;
        }
        // The server's routeExt is handed to the proxy manager only in driver mode; an empty
        // routeExt is just logged.
        if (isDriverMode()) {
            // 设置全局上下文的扩展信息
            if (!TextUtils.isEmpty(result.routeExt)) {
                SLog.i("sctxNewCal", "setPayloadInfo", "routeExt:" + result.routeExt);
                SctxProxyManager.getInstance().handleIntersectionPayload(result.routeExt);
            } else {
                SLog.i("sctxNewCal", "setPayloadInfo", "no routeExt");
            }
        }
        DriverRouteManager.OnSelectRouteListener selectRouteListener = this.selectRouteListener;
        WayPointManager wayPointManager = this.wayPointManager;
        String trackExt = result.trackExt;
        int type = result.type;
        // 发起navi回填
        SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "开始处理还原逻辑");
        // The pushType strings come from RouteUtils.getStrategyCode in startCalculate. For every
        // value except "0_6", a result with strategy 1 or 2 stores its routeId in tsApiParams and
        // resends the online car-hailing XML to navi, even before it is known whether the route
        // data can be pushed.
        if (!"0_6".equals(pushType)) {
            SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "送驾路线还原 进入:" + pushType);
            if (result.strategy == 1 || result.strategy == 2) {
                if (navi != null && params.tsApiParams != null) {
                    params.tsApiParams.setRouteId(result.routeId);
                    navi.setOnlineCarHailingXML(params.tsApiParams.toString());
                }
            }
        }
        if (!TextUtils.isEmpty(result.bin)) {
            String pushDataJson = result.bin;
            // 从result中判断路线是否可以推送至算路引擎
            int source = 0;
            // Source is 1 only for strategy 1; it is also passed to the select route listener.
            if (result.strategy == 1) {
                source = 1;
            }
            SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "路线还原 pushDataJson 不为空  source is " + source);
            boolean isAllowSelectRoute = false;
            // 如果客户端允许选路
            if (params.clientAllowSelect && source == 0 || source == 1 || type == 2) {
                isAllowSelectRoute = true;
            }

            SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "客户端 允许选路  isAllowSelectRoute is " + isAllowSelectRoute);
            if (isAllowSelectRoute) {
                // The way point and end point consistency checks apply to every pushType except
                // "0_6".
                if (!"0_6".equals(pushType)) {
                    SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "送驾路线还原检查");
                    // checkPointsSame
                    List<WayPoint> driverWayPoints = null;
                    if (wayPointManager != null) {
                        driverWayPoints = wayPointManager.getWayPoints();
                    }
                    // Unlike the XML builder, this list keeps null way point positions, and
                    // SctxUtils.isSameLatLngList compares it with the server's list, which may be
                    // null.
                    List<LatLng> driverWayPointsLatLng = new ArrayList<>();
                    // 检测途经点是否发生变化
                    if (driverWayPoints != null) {
                        for (WayPoint point : driverWayPoints) {
                            driverWayPointsLatLng.add(point.getPosition());
                        }
                    }
                    List<LatLng> serverOrPassengerWayPoints = null;
                    if (result.viaPoints != null) {
                        serverOrPassengerWayPoints = new ArrayList<>(result.viaPoints.size());
                        for (WayPointItem wayPointDTO : result.viaPoints) {
                            serverOrPassengerWayPoints.add(wayPointDTO.getLatLng());
                        }
                    }
                    if (isUseWayPoint && !SctxUtils.isSameLatLngList(driverWayPointsLatLng, serverOrPassengerWayPoints)) {
                        // 途经点发生变化,无法进行路线还原
                        SLog.w("sctxNewCal", "pushDrivingRouteToNavi", "司机端还原行前选路失败！！途经点不一致！需要重新算路！");
                        if (type == 2) {
                            netClient.reportRouteError(3023, result.routeId, true, 1, trackExt, false);
                        } else {
                            netClient.reportRouteError(3023, result.routeId, false, 0, trackExt, "0_5".equals(pushType));
                        }
                        params.routeChanged = true;
                        notifyCalculateFail(124, "wayPointChange", "driverWayPoints:" + driverWayPointsLatLng + "|serverOrPassengerWayPoints:" + serverOrPassengerWayPoints, from, sdkTrackId, scene, false);
                        return;
                    }

                    // The end point is compared only when the server returned one. The non-type-2
                    // and non-"0_5" report sends an empty routeId and a null trackExt.
                    if (null != result.endPoint && !SctxUtils.isSamePosition(result.endPoint, endPoint)) {
                        String msg = "";
                        if (type == 2) {
                            netClient.reportRouteError(3016, result.routeId, true, 1, trackExt, false);
                            msg = "无法进行路线还原";
                        } else {
                            if ("0_5".equals(pushType)) {
                                netClient.reportRouteError(3021, result.routeId, false, 0, trackExt, true);
                                msg = "乘客端无法行程中选路";
                            } else {
                                netClient.reportRouteError(3012, "", false, 0, null, false);
                                msg = "乘客端无法行程前选路";

                            }
                        }
                        SLog.w("sctxNewCal", "pushDrivingRouteToNavi-Error", msg);
                        params.routeChanged = true;
                        notifyCalculateFail(125, "endPositionChange", endPoint + "|" + result.endPoint, from, sdkTrackId, scene, false);
                        return;
                    }
                }


                // 检查通过, 进行路线还原的操作
                NaviPoi startPoi = new NaviPoi("", result.startPoint, "");
                NaviPoi endPoi = new NaviPoi("", result.endPoint, "");
                List<NaviPoi> viaPoiList = null;
                // For "0_6" the via list stays null; otherwise a missing server list becomes an
                // empty list, so that buildPushData sees an empty list rather than null.
                if (!"0_6".equals(pushType)) {
                    if (result.viaPoints != null) {
                        viaPoiList = new ArrayList<>(result.viaPoints.size());
                        if (!result.viaPoints.isEmpty()) {
                            for (WayPointItem viaPoint : result.viaPoints) {
                                viaPoiList.add(new NaviPoi(viaPoint.getId(), viaPoint.getLatLng(), viaPoint.getName()));
                            }
                        }
                    } else {
                        viaPoiList = new ArrayList<>();
                    }
                }
                if (null != navi) {
                    SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "解析路线还原数据: " + pushDataJson);
                    JSONObject binJson = null;
                    // Marks that the parse failure has already been reported, so the else branch
                    // below does not send a second report for the same failure.
                    boolean parseErrorReported = false;
                    try {
                        binJson = new JSONObject(pushDataJson);
                    } catch (Throwable e) {
                        SLog.e("sctxNewCal", "pushDrivingRouteToNavi", "解析路线还原数据出错，无法进行路线数据还原！");
                        if (type == 2) {
                            if ("0_6".equals(pushType)) {
                                netClient.reportRouteErrorWithPushType(3027, result.routeId, true, 1, trackExt, false, "0_6");
                            } else {
                                netClient.reportRouteError(3014, result.routeId, true, 1, trackExt, false);
                            }
                        } else {
                            if ("0_5".equals(pushType)) {
                                netClient.reportRouteError(3019, result.routeId, false, 0, trackExt, true);
                            } else {
                                netClient.reportRouteError(3006, "", false, 0, null, false);
                            }
                        }
                        parseErrorReported = true;
                    }


                    if (null != binJson) {
                        // Any running navigation is stopped before the new route data is pushed.
                        navi.stopNavi();
                        // 构造推送给算路引擎的数据
                        String pushData = NaviHelper.buildPushData(startPoi, endPoi, viaPoiList, params.strategyCode);
                        // 记录路线详情
                        SLogCore.getInstance().calculateLog("pushDataToNavi", from, pushData, 0, sdkTrackId, scene);
                        if (viaPoiList != null && !viaPoiList.isEmpty()) {
                            SWayPointsLog.calculateWithWayPoints(params.orderId, "pushRouteGuideWithData", from, viaPoiList);
                        }
                        // The listener only logs the route id that navi reports for this push,
                        // tagged with this calculation's from and track id.
                        AMapCalculateRouteListener listener = routeId -> DriverRouteCalculator.logCalculateInvoke(from, sdkTrackId, routeId);

                        // 将设置项重新写入
                        NaviHelper.prepareNavi(navi, params, true);
                        // The via list goes to navi only when way points were requested, although
                        // buildPushData above always receives it.
                        boolean pushed = navi.pushRouteGuideWithData(binJson, startPoi, endPoi, isUseWayPoint ? viaPoiList : null, getStrategy(), listener);
                        SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "路线还原 结果 is " + pushed);
                        if (!pushed) {
                            SLog.w("sctxNewCal", "pushDrivingRouteToNavi", "路线还原失败！");
                            if (type == 2) {
                                if ("0_6".equals(pushType)) {
                                    netClient.reportRouteErrorWithPushType(3027, result.routeId, true, 1, trackExt, false, "0_6");
                                } else {
                                    netClient.reportRouteError(3014, result.routeId, true, 1, trackExt, false);
                                }
                            } else {
                                if ("0_5".equals(pushType)) {
                                    netClient.reportRouteError(3019, result.routeId, false, 0, trackExt, true);
                                } else {
                                    netClient.reportRouteError(3006, "", false, 0, null, false);
                                }
                            }
                            notifyCalculateFail(127, "apiReturnFalse", "", from, sdkTrackId, scene, false);
                        } else {
                            SLog.i("sctxNewCal", "pushDrivingRouteToNavi", "路线还原 成功 回调业务 ");
                            // Exceptions from the listener are swallowed, so the flags and
                            // orderStatusText below are still updated.
                            if (selectRouteListener != null) {
                                try {
                                    selectRouteListener.onSelectRouteId(result.routeId, source);
                                } catch (Throwable ignored) {

                                }
                            }
                            // Which flag is set depends on type and pushType: type 2 with "0_6" or
                            // "0_4", or any other type with "0_5"; other combinations set no flag.
                            if (type == 2) {
                                if ("0_6".equals(pushType)) {
                                    params.routeSelected06 = true;
                                } else if ("0_4".equals(pushType)) {
                                    params.routeSelected04 = true;
                                }
                            } else {
                                if ("0_5".equals(pushType)) {
                                    params.routeSelected05 = true;
                                }
                            }
                            // orderStatusText receives the server's trackExt from this result.
                            params.orderStatusText = result.trackExt;
                        }
                    } else {
                        SLog.w("sctxNewCal", "pushDrivingRouteToNavi", "解析路线还原数据失败！无还原数据");
                        if (parseErrorReported) {
                            // The route error was already reported in the catch above.
                        } else if (type == 2) {
                            if ("0_6".equals(pushType)) {
                                netClient.reportRouteErrorWithPushType(3027, result.routeId, true, 1, trackExt, false, "0_6");
                            } else {
                                netClient.reportRouteError(3014, result.routeId, true, 1, trackExt, false);
                            }
                        } else {
                            if ("0_5".equals(pushType)) {
                                netClient.reportRouteError(3019, result.routeId, false, 0, trackExt, true);
                            } else {
                                netClient.reportRouteError(3006, "", false, 0, null, false);
                            }
                        }
                        // Reached when parsing produced no JSON; the failure is reported as 126
                        // and logged under the track id.
                        notifyCalculateFail(126, "pushData not json", "", from, sdkTrackId, scene, true);
                    }

                } else {
                    notifyCalculateFail(128, "mAMapNavi is null", "", from, sdkTrackId, scene, false);
                }
            }
        } else {
            notifyCalculateFail(129, "bin is null", "", from, sdkTrackId, scene, true);
        }
        // Every path that gets past the null result check ends here, except the 124 and 125
        // returns, which set the same flag themselves.
        params.routeChanged = true;
    }
    /**
     * Static, so the route listener lambda does not need to capture this instance.
     */
    private static void logCalculateInvoke(String from, String sdkTrackId, int routeId) {
        SLogCore.getInstance().calculateInvokeLog(from, sdkTrackId, routeId);
    }

    /**
     * 通知上传算路失败信息
     *
     * @param failed 失败码
     * @param detail 失败信息
     */
    private void notifyCalculateFail(int failed, String detail, String description, String from, String sdkTrackId, String scene, boolean isLogSdkTrackId) {
        // Runs on routeThread, like all its callers, so the failure callbacks arrive on that
        // thread. The error JSON is only used in the log, and it is logged only when
        // isLogSdkTrackId is true. Calc route type 200 and the failure code reach both
        // naviCallback (when present) and NaviServiceManager, and NaviServiceManager is notified
        // every time.
        AMapCalcRouteResult result = new AMapCalcRouteResult();
        result.setCalcRouteType(200);
        result.setErrorCode(failed);
        result.setErrorDetail(detail);
        result.setErrorDescription(description);
        JSONObject errorObj = new JSONObject();
        try {
            errorObj.put("errorCode", failed);
            errorObj.put("errorDesc", detail);
            if (!TextUtils.isEmpty(description)) {
                errorObj.put("errorDescription", description);
            }
        } catch (Exception e) {
        }
        if (isLogSdkTrackId) {
            SLogCore.getInstance().calculateLog("routeDrivingResponseFail", from, errorObj.toString(), 0, sdkTrackId, scene);
        }

        // 回调给上层
        if (naviCallback != null) {
            naviCallback.onCalculateRouteFailure(result);
        }
        // 通知NaviServiceManager
        NaviServiceManager.getInstance().onNewCalculateNetError(result);
    }


}
