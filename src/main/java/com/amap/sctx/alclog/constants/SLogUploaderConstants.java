/*
 * Holds the string constants for position-upload and location monitoring: tags, sub-entries for
 * rate changes and errors, and TRIPLE_ values. The class has no methods or state; it only supplies
 * literals.
 */
package com.amap.sctx.alclog.constants;

/**
 * SCTX定义上传相关监控
 */
public class SLogUploaderConstants {
    /* 相关子日志 */
    public static final String SUB_RATE_CHANGE = "rateChange";

    /**
     * Upload errors, empty-car setting and rate change timeout share the upload rate group.
     */
    public static final String SUB_UPLOAD_POSITION_ERROR = "uploadPositionError";
    public static final String SUB_SET_IS_EMPTY_CAR = "setIsEmptyCar";
    public static final String SUB_RATE_CHANGE_TIMEOUT = "rateChangeTimeout";

    /* 定位失败 */
    public static final String SUB_LOCATION_ERROR = "locationError";
    public static final String SUB_EVENT_RATE_CHANGE = "eventRateChange";

    /* sctx上传相关日志 */
    public static final String TAG_UPLOAD_POSITION = "uploadPosition";
    /**
     * The two TRIPLE_ error values separate upload failures from failures of the origin location.
     */
    public static final String TRIPLE_UPLOAD_LOCATION_ERROR = "uploadDriverLocationError";

    public static final String TRIPLE_ORIGIN_LOCATION_ERROR = "originLocationError";

    /* sctx定位SDK */
    public static final String TAG_LOCATION_SDK = "sctxLocationSdk";

    /* sctx定位无效点相关监控 */
    public static final String TAG_LOCATION = "sctxLocation";
    public static final String TRIPLE_LOCATION_ERROR_CODE = "locationErrorCode";

    /* sctx监控率问题关注定位频率变化，上传频率变化，定位上传状态 */
    public static final String TAG_UPLOAD_POSITION_STATISTICS = "uploadPositionStatistics";
    /**
     * Direction values for rate changes, as plain up and down.
     */
    public static final String TRIPLE_RATE_CHANGE_UP = "up";
    public static final String TRIPLE_RATE_CHANGE_DOWN = "down";
}
