/*
 * Holds the string constants for the SCTX logging code: tag names, sub-entry names and key names,
 * grouped by prefix, with TAG_ for top-level tags, SUB_ for sub-entries, KEY_ for keys and
 * CALCULATE_ for field names. The class has no methods and no mutable state, so any code using it
 * only reads these compile-time literals.
 */
package com.amap.sctx.alclog.constants;

/**
 * SCTX 定义日志常量
 */
public class SLogCoreConstants {
    /* 用户进入异常日志 */
    public static final String TAG_ORDER_INIT = "statistic_user";
    /* 进入小图后等待乘客日志 */
    public static final String SUB_WAITING_PASSENGER = "wait";
    /* 用户接单后日志 */
    public static final String TAG_WAYPOINT = "sctxWayPoint";
    /* 乘客上车日志 */
    public static final String SUB_PASSENGER_ONBOARD = "trip";
    /* 到达途径点 */
    public static final String SUB_ARRIVE_WAYPOINT = "arriveWaypoint";
    /* 添加途径点 */
    public static final String SUB_ADD_WAYPOINT = "addWaypoint";
    /* 移除途径点 */
    public static final String SUB_REMOVE_WAYPOINT = "removeWaypoint";
    /* 移除全部途径点 */
    public static final String SUB_ALL_REMOVE_WAYPOINT = "removeAllWaypoint";
    /* 三元组常量定义 */
    public static final String KEY_FIRST = "first";
    /**
     * Same key group as KEY_FIRST; each value is a short lowercase word, and the five values are
     * distinct, so no two keys collide.
     */
    public static final String KEY_BIZ = "biz";
    public static final String KEY_FROM = "from";
    public static final String KEY_MSG = "msg";
    public static final String KEY_NET = "net";
    /* 路线规划 */
    public  static final String TAG_CALCULATE_ROUTE = "sctxCalculate";
    /* 路线规划 子日志 */
    public static final String SUB_NAVI_CALCULATE = "calculateDriveRoute";

    /* 路线规划失败 子日志 */
    public static final String SUB_NAVI_CALCULATE_FAIL = "calculateDriveRouteFail";

    /**
     * The new route-planning entries use values that differ from SUB_NAVI_CALCULATE, so their log
     * entries stay separable from the older ones.
     */
    public static final String SUB_NEW_NAVI_CALCULATE = "startCalculate";
    public static final String SUB_NEW_PUSH_ROUTE_GUIDE = "pushDataToNavi";

    /**
     * Each success name and its failure variant differ only by a trailing Fail in the value; for
     * example, onCalculateInvoke versus onCalculateInvokeFail.
     */
    public static final String SUB_NAVI_ON_CALCULATE_INVOKE = "onCalculateInvoke";

    public static final String SUB_NAVI_ON_CALCULATE_INVOKE_FAIL = "onCalculateInvokeFail";

    public static final String SUB_ON_CALCULATE_SUCCESS = "onCalculateSuccess";

    /**
     * This value ends in Failed, not the Fail suffix used by other failure entries here, so an
     * exact match must use this spelling.
     */
    public static final String SUB_ON_CALCULATE_FAILED = "onCalculateFailed";

    /*获取路线数据接口*/
    public static final String SUB_QUERY_ALL_REQUEST = "queryAllRequest";
    /**
     * Response and failure counterparts of SUB_QUERY_ALL_REQUEST, following the same Request,
     * Response and ResponseFail naming.
     */
    public static final String SUB_QUERY_ALL_RESPONSE = "queryAllResponse";
    public static final String SUB_QUERY_ALL_RESPONSE_FAIL = "queryAllResponseFail";

    /*接送单需要用到*/
    public static final String SUB_GUIDE_REQUEST = "guideRequest";
    /**
     * Pairs with SUB_GUIDE_REQUEST to mark the two ends of the guide call.
     */
    public static final String SUB_GUIDE_RESPONSE = "guideResponse";

    /*行程/约行程单需要用到*/
    public static final String SUB_TRIP_DRIVING_REQUEST = "tripDrivingRequest";
    /**
     * Response half of the trip driving request and response pair.
     */
    public static final String SUB_TRIP_DRIVING_RESPONSE = "tripDrivingResponse";

    /*接单算路需要用到*/
    public static final String SUB_PICKUP_DRIVING_REQUEST = "pickupDrivingRequest";
    /**
     * Response half of the pickup driving request and response pair.
     */
    public static final String SUB_PICKUP_DRIVING_RESPONSE = "pickupDrivingResponse";

    /*接单前 扫街单/直接进小图*/
    public static final String SUB_PICKUP = "pickup";
    /**
     * Request, response and failure entries for route driving, named by the same pattern as the
     * query-all group.
     */
    public static final String SUB_ROUTE_DRIVING_REQUEST = "routeDrivingRequest";
    public static final String SUB_ROUTE_DRIVING_RESPONSE = "routeDrivingResponse";
    public static final String SUB_ROUTE_DRIVING_RESPONSE_FAIL = "routeDrivingResponseFail";

    /**
     * A plain lowercase value that carries no request-specific prefix.
     */
    public static final String SUB_TIMEOUT = "timeout";

    /**
     * A tag distinct from TAG_CALCULATE_ROUTE only by the Other suffix in its value.
     */
    public static final String TAG_CALCULATE_ROUTE_OTHER = "sctxCalculateOther";
    /* 传入的算路场景字段和算路id字段 */
    public static final String CALCULATE_SCENE = "scene";
    /**
     * The constant name says CALCULATE_ID, but the field text is sdkTraceId; callers get the
     * value, not the name.
     */
    public static final String CALCULATE_CALCULATE_ID = "sdkTraceId";
    public static final String CALCULATE_REQUEST_ID = "rid";
    /*根据sctx提供的数据推送算路结果*/
    public static final String SUB_PUSH_ROUTE_GUIDE_WITH_DATA = "pushRouteGuideWithData";
    /**
     * Failure counterpart of SUB_PUSH_ROUTE_GUIDE_WITH_DATA, formed by appending Fail.
     */
    public static final String SUB_PUSH_ROUTE_GUIDE_WITH_DATA_FAIL = "pushRouteGuideWithDataFail";
}
