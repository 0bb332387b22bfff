/*
 * Holds the string constants for performance timing. SUB_ values name a timing group and end in
 * _android. TIMING_ values are readable labels of the form start step, hyphen, end step, each
 * naming the interval measured between two steps.
 */
package com.amap.sctx.alclog.constants;

/**
 * sctx 定义性能监控常量
 */
public class SLogPerfConstants {
    /* 请求监控 */
    public static final String SUB_PICKUP_CALCULATE = "time_pickup_android";
    /**
     * Read as the interval from requesting the driving interface to its return; the next label
     * starts where this one ends.
     */
    public static final String TIMING_DRIVING_REQUEST = "请求driving接口-driving接口返回";
    public static final String TIMING_DRIVING_RESPONSE = "driving接口返回-请求guide接口";
    public static final String TIMING_GUIDE_REQUEST = "请求guide接口-guide接口返回";
    public static final String TIMING_GUIDE_RESPONSE = "guide接口返回-算路成功回调";
    public static final String TIMING_NAVI_API = "调用导航api-请求算路接口";
    public static final String TIMING_ROUTE_DRIVING_RESPONSE = "算路接口返回-调用导航API";
    public static final String TIMING_ROUTE_DRIVING_RESULT = "调用导航API-返回算路结果";
    /**
     * The trip and route-restore groups follow the same _android suffix as SUB_PICKUP_CALCULATE.
     */
    public static final String SUB_TRIP_DRIVING = "time_trip_android";
    public static final String SUB_ROUTE_RESTORE = "routeRestoreTiming_android";
    public static final String SUB_NEW_ROUTE_RESTORE = "new_route_restore_android";
    public static final String TIMING_ROUTE_DRIVING_REQUEST = "调用算路接口-算路接口返回";
    public static final String TIMING_QUERY_ALL = "请求还原接口-还原接口返回";
    public static final String TIMING_QUERY_ALL_RESPONSE = "还原接口返回-调用导航api";
    public static final String TIMING_SEND_TASK = "发送消息-调用导航api";
    public static final String TIMING_ROUTE_RESTORE_NAVI_API = "调用导航api-导航算路成功回调";

    /**
     * Labels for the new route-restore flow use the same start-hyphen-end form as the older
     * labels.
     */
    public static final String TIMING_START_NEW_ROUTE_RESTORE = "开始执行算路-调用算路接口";
    public static final String TIMING_SEND_TASK_ROUTE_RESTORE= "发送消息-调用还原接口";
}
