/*
 * Fetches no-parking areas near the end of the current navigation route and draws them on the map.
 * The manager registers itself as an AMapNavi listener. On each navigation info update it checks
 * the distance left to the first via point, or to the destination when there is none. Within 500
 * m, it posts a main-thread task that builds a request from the active path, runs it and, on
 * success, replaces the drawn overlays and notifies the listener. Lock-guarded flags limit this to
 * one request in flight and five per route, and navigation callbacks reset them.
 */
package com.amap.sctx.driver.forbidparkingarea.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.driver.forbidparkingarea.ForbidParkingAreaListener;
import com.amap.sctx.driver.forbidparkingarea.ForbidParkingAreaOptions;
import com.amap.sctx.driver.forbidparkingarea.net.ForbidParkingArea;
import com.amap.sctx.driver.forbidparkingarea.net.ForbidParkingAreaQueryHandler;
import com.amap.sctx.driver.forbidparkingarea.net.ForbidParkingRequest;
import com.amap.sctx.driver.forbidparkingarea.net.ForbidParkingResponse;
import com.amap.sctx.driver.navi.NaviHelper;
import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogOrderInfo;
import com.amap.sctx.log.LogWriter;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;
import com.amap.sctx.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁停区管理类
 *
 */

public class ForbidParkingAreaManager extends BaseNaviListener {
    /**
     * Order stage, sent as the request's current status and logged with each entry.
     */
    private volatile int stage;
    private Context context;
    /**
     * True from the moment a request is scheduled. It is cleared on failure, on a missing path and
     * by the reset callbacks, but it stays set after a successful response, so the route gets no
     * further request until one of those callbacks runs.
     */
    private volatile boolean mHasRequest = false;
    /**
     * Counts requests started since the last reset; updates stop scheduling requests once it
     * reaches 5.
     */
    private int mRequestNum = 0;
    /**
     * Set by onArrivedWayPoint; while it is set, an update whose first via point is within 50 m
     * schedules nothing. Starting a request clears it.
     */
    private boolean mArrivedWayPoint = false;
    /**
     * Zero-length array used only as the monitor for the three request fields.
     */
    private byte[] mNaviLock = new byte[0];
    private volatile boolean mInNavi = false;
    private volatile boolean destory = false;
    private volatile AMap map;
    /**
     * Overlays currently on the map; clearOverlays removes and empties both lists before each
     * redraw and on destroy.
     */
    private List<Polyline> mForbidParkingPolylines = new ArrayList<>(8);
    private List<Marker> mForbidParkingMarkers = new ArrayList<>(8);
    private ForbidParkingAreaOptions options = new ForbidParkingAreaOptions();
    private volatile OrderProperty orderProperty;
    /**
     * Shared templates reused for every drawn area: setOptions restyles them, and drawForbidAreas
     * sets the points or position on them right before each add.
     */
    private PolylineOptions defaultPolyline;
    private MarkerOptions defaultMarke;
    private ForbidParkingAreaListener listener = null;
    /**
     * Written by setNaviStarted; requests are scheduled and results are drawn only while this is
     * true.
     */
    private volatile boolean statusInPark = false;
    private AMapNavi aMapNavi;


    /**
     * 初始化
     */
    public ForbidParkingAreaManager(Context context, AMap aMap, AMapNavi aMapNavi) {
        // Styles come from a default ForbidParkingAreaOptions, with the width converted from dp to
        // pixels. A failure is logged rather than thrown, which can leave the manager partly set
        // up.
        try {
            this.context = context;
            map = aMap;
            this.aMapNavi = aMapNavi;
            defaultPolyline = new PolylineOptions().lineCapType(PolylineOptions.LineCapType.LineCapRound)
                    .setCustomTexture(options.getCustomTexture())
                    .width(SctxUtils.dp2px(context, options.getWidth())).color(options.getColor());
            defaultMarke = new MarkerOptions()
                    .anchor(0.5f, 0.5f)//使图片居中显示
                    .icon(options.getCustomMarker());

            // This registration is undone in destroy; without it, no navigation callbacks reach
            // the manager.
            if (null != this.aMapNavi) {
                this.aMapNavi.addAMapNaviListener(this);
            }
        } catch (Throwable e) {
            LogWriter.logException(true, "ForbidParkingAreaManager初始化出现异常", buildLogEntry("<init>", null), e);
        }

    }

    /**
     * 设置订单信息
     */
    public void setOrderProperty(OrderProperty orderProperty) {
        this.orderProperty = orderProperty;
    }

    public void setStage(int orderStage) {
        this.stage = orderStage;
    }

    public void setNaviStarted(boolean statusInPark) {
        this.statusInPark = statusInPark;
    }

    public void setOptions(ForbidParkingAreaOptions options) {
        try {
            // A null argument keeps the current options; otherwise the new style is applied to the
            // shared templates, so only areas drawn afterwards use it.
            if (options == null) {
                return;
            }
            this.options = options;
            defaultPolyline.setCustomTexture(options.getCustomTexture())
                    .width(SctxUtils.dp2px(context, options.getWidth())).color(options.getColor());
            defaultMarke.icon(options.getCustomMarker());

        } catch (Throwable e) {
            LogWriter.logException(true, "设置禁限停Overlay参数出现异常", buildLogEntry("setForbidParkingAreaOptions", null), e);
        }

    }

    /**
     * 禁停区接收监听
     */
    public void setListener(ForbidParkingAreaListener listener) {
        this.listener = listener;
    }

    /**
     * 清除禁停区Overlays
     */
    public void clearOverlays() {
        try {
            if (mForbidParkingPolylines != null && mForbidParkingPolylines.size() > 0) {
                for (Polyline polyline : mForbidParkingPolylines) {
                    polyline.remove();
                }
                mForbidParkingPolylines.clear();
            }
            if (mForbidParkingMarkers != null && mForbidParkingMarkers.size() > 0) {
                for (Marker marker : mForbidParkingMarkers) {
                    marker.remove();
                }
                mForbidParkingMarkers.clear();
            }
        } catch (Throwable e) {
            LogWriter.logException(true, "清除禁限停Overlay出现异常", buildLogEntry("clearForbidParkingOverlay", null), e);
        }

    }


    public void destroy() {
        try {
            // Set first so that a task already posted drops its result instead of drawing after
            // teardown.
            destory = true;
            if (null != aMapNavi) {
                aMapNavi.removeAMapNaviListener(this);
            }
            clearOverlays();

        } catch (Throwable e) {
            LogWriter.logException(true, "销毁ForbidParkingManager出现异常", buildLogEntry("destroy", null), e);
        }

    }

    @Override
    public void onEndEmulatorNavi() {
        super.onEndEmulatorNavi();

        // Ending emulated navigation, stopping navigation and updating the route each reset the
        // in-flight flag and the count, giving the next route a fresh budget of five requests.
        synchronized (mNaviLock) {
            mArrivedWayPoint = false;
            mHasRequest = false;
            mRequestNum = 0;
        }

    }

    /**
     * 到达途经点
     */
    @Override
    public void onArrivedWayPoint(int index) {
        super.onArrivedWayPoint(index);
        // Reaching a via point also resets the budget, so the next leg can request again, and it
        // records the arrival for the 50 m check.
        synchronized (mNaviLock) {
            mArrivedWayPoint = true;
            mHasRequest = false;
            mRequestNum = 0;
        }
    }

    /**
     * 开始导航
     */
    @Override
    public void onStartNavi(int type) {
        super.onStartNavi(type);
    }

    /**
     * 导航引导信息回调
     */
    @Override
    public void onNaviInfoUpdate(final NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        if (naviInfo == null) {
            return;
        }

        try {
            if (!statusInPark || destory) {
                //未开启或已销毁，不请求禁停区
                return;
            }
            synchronized (mNaviLock) {
                if (mHasRequest) {
                    //mHasRequest表示是否有请求在执行
                    return;
                }
            }

            // Uses the distance left on the path, replaced by the distance to the first via point
            // when one exists. For example, 1200 m left with a via point 300 m ahead gives 300,
            // which passes the 500 m test.
            int rejectDistance = naviInfo.getPathRetainDistance();
            boolean hasWayPoint = naviInfo.getToViaInfo() != null && naviInfo.getToViaInfo().length > 0;
            if (hasWayPoint) {
                rejectDistance = naviInfo.getToViaInfo()[0].getDistance();
                if (mArrivedWayPoint && rejectDistance <= 50) {
                    //已到达途经点且距离很近，不请求
                    return;
                }
            }


            //剩余距离不超过500米且请求次数少于5次时，请求禁停数据
            if (rejectDistance <= 500 && mRequestNum < 5) {
                // The flag and count are set before the task is posted, so further updates skip
                // scheduling while it is pending.
                synchronized (mNaviLock) {
                    mArrivedWayPoint = false;
                    mHasRequest = true;
                    mRequestNum++;
                }
                // The task runs later on the main thread and reads the current path, while
                // naviInfo and hasWayPoint keep the values from this update.
                ThreadPoolManager.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AMapNaviPath aMapNaviPath = null;
                            if (null != ForbidParkingAreaManager.this.aMapNavi) {
                                aMapNaviPath = ForbidParkingAreaManager.this.aMapNavi.getNaviPath();
                            }
                            // Without a path the flag is cleared so that a later update can try
                            // again; the attempt still counts toward the five.
                            if (aMapNaviPath == null) {
                                synchronized (mNaviLock) {
                                    mHasRequest = false;
                                }
                                return;
                            }
                            ForbidParkingRequest request = new ForbidParkingRequest();
                            // orderProperty must be set by this point; an exception thrown here is
                            // only logged by the catch below.
                            request.setCpOrderId(orderProperty.getOrderId());
                            request.setCurrentStatus(stage);
                            request.setUuid(String.valueOf(naviInfo.getPathId()));

                            //上传路径信息
                            NaviLatLng start = aMapNaviPath.getStartPoint();
                            NaviLatLng end = aMapNaviPath.getEndPoint();
                            if (start != null) {
                                request.setStartLatLng(new LatLng(start.getLatitude(), start.getLongitude()));
                            }
                            if (end != null) {
                                request.setEndLatLng(new LatLng(end.getLatitude(), end.getLongitude()));
                            }
                            String reportPoint = null;
                            // With via points, the step-level description is tried first. When it
                            // is empty, or there are no via points, the description of the current
                            // link is sent instead.
                            if (hasWayPoint) {
                                reportPoint = NaviHelper.buildStepInfo(aMapNaviPath, naviInfo.getCurStep(), -1, true);
                            }
                            reportPoint = TextUtils.isEmpty(reportPoint) ? NaviHelper.buildLinkInfo(aMapNaviPath, naviInfo.getCurLink(), -1, true) : reportPoint;
                            request.setLinkIds(reportPoint);

                            //发送禁停区请求
                            RequestConstants<ForbidParkingRequest, ForbidParkingResponse> requestHandler = new ForbidParkingAreaQueryHandler(context, request, true);
                            ForbidParkingResponse response = new ForbidParkingResponse();

                            // An SctxException is turned into an error response so that the
                            // failure branch clears mHasRequest; any other exception reaches the
                            // outer catch and is only logged.
                            try {
                                response = requestHandler.execute();
                            } catch (SctxException ex) {
                                response.setErrorCode(ex.getErrorCode());
                                response.setErrMsg(ex.getErrorMessage());
                                response.setErrDetail(ex.getErrorMessage());
                            }

                            //请求数据的有效性判断
                            if (response.getErrorCode() != 0) {
                                // 数据无效，重置标识
                                synchronized (mNaviLock) {
                                    mHasRequest = false;
                                }
                            } else {
                                List<ForbidParkingArea> areaList = response.getForbidAreas();
                                // Results are drawn only while the manager is started and not
                                // destroyed. Old overlays are cleared first so each response
                                // replaces the previous areas, while an empty list leaves the old
                                // overlays in place.
                                if (areaList != null && areaList.size() > 0 && statusInPark && !destory) {
                                    clearOverlays();
                                    drawForbidAreas(areaList);
                                    if (listener != null) {
                                        listener.onForbidParkingArea();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            LogWriter.logException(true, "请求禁限停数据出现异常!!!", buildLogEntry("onNaviInfoUpdate$run", ""), e);
                        }

                    }
                });
            }
        } catch (Throwable e) {
            LogWriter.logException(true, "判断是否需请求禁停数据出现异常!!!", buildLogEntry("onNaviInfoUpdate", ""), e);
        }

    }

    /**
     * 停止导航
     */
    @Override
    public void onStopNavi() {
        super.onStopNavi();
        synchronized (mNaviLock) {
            mHasRequest = false;
            mRequestNum = 0;
        }
    }

    @Override
    public void onUpdateNaviPath() {
        super.onUpdateNaviPath();
        synchronized (mNaviLock) {
            mArrivedWayPoint = false;
            mHasRequest = false;
            mRequestNum = 0;
        }
    }

    /**
     * 绘制禁停区域
     */
    private void drawForbidAreas(List<ForbidParkingArea> areaList) {
        if (null == map) {
            return;
        }
        try {

            if (areaList != null && areaList.size() > 0) {
                // 条带禁停区点序列数据与Marker数据绘制成图
                for (ForbidParkingArea area : areaList) {
                    List<LatLng> forbidParkings = area.getPoints();
                    // Areas with fewer than two points are skipped. Every other area gives one
                    // polyline and, when the marker icon is set, markers at its first and last
                    // points; for example, areas of 4, 1 and 2 points give 2 polylines and 4
                    // markers.
                    if (forbidParkings != null && forbidParkings.size() >= 2) {
                        defaultPolyline.setPoints(forbidParkings);

                        mForbidParkingPolylines.add(map.addPolyline(defaultPolyline));
                        if (null != defaultMarke.getIcon()) {
                            //图标不为空才生成图标
                            Marker startMarker = map.addMarker(defaultMarke.position(forbidParkings.get(0)));
                            Marker endMarker = map.addMarker(defaultMarke.position(forbidParkings.get(forbidParkings.size() - 1)));
                            mForbidParkingMarkers.add(startMarker);
                            mForbidParkingMarkers.add(endMarker);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogWriter.logException(true, "绘制禁限停Overly出现异常!!!", buildLogEntry("drawForbidArea", ""), e);
        }
    }

    /**
     * 构建日志信息
     */
    private LogEntry buildLogEntry(String methodName, String extraInfo) {
        // Order info is attached only once orderProperty is set, paired with the current stage;
        // the extra info is added only when it is non-empty.
        LogOrderInfo logOrderInfo = null;
        if (orderProperty != null) {
            logOrderInfo = new LogOrderInfo(orderProperty.getOrderId(), stage);
        }
        LogContext logContext = new LogContext(false, "NoParkingAreaManager", methodName);
        if (!TextUtils.isEmpty(extraInfo)) {
            logContext.setExtraInfo(extraInfo);
        }

        return LogEntry.create(logOrderInfo, logContext);
    }
}
