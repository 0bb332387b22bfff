/*
 * Holds the general SCTX log constants, mixing TAG_ tag names, SUB_ sub-entry names and TRIPLE_
 * values in one flat list. The class has no methods or state. Related names sit near each other
 * but are not strictly grouped, so a maintainer should search by prefix, not by position.
 */
package com.amap.sctx.alclog.constants;

/**
 * SCTX定义通用日志常量
 */
public class SLogSctxConstants {
    /**
     * The default and cache config values that follow are TRIPLE_ entries, not tags.
     */
    public static final String TAG_SCTX_OVERLAY = "sctxOverlay";
    public static final String TRIPLE_DEFAULT_CONFIG = "defaultConfig";
    public static final String TRIPLE_CACHE_CONFIG = "cacheConfig";
    public static final String TAG_CLOUD_CONFIG = "sctxCloudConfig";
    public static final String TAG_SCTX_SET_CONFIG = "sctxConfig";
    /**
     * The three TRIPLE_STATE_ERROR_ values that follow all start with stateError, the same text as
     * this sub-entry, so a prefix match on stateError finds all four.
     */
    public static final String SUB_STATE_ERROR = "stateError";
    public static final String TAG_SCTX_PROXY = "sctxProxy";
    public static final String TRIPLE_STATE_ERROR_SAME = "stateErrorSame";
    public static final String TRIPLE_STATE_ERROR_CHANGE = "stateErrorChange";
    public static final String TRIPLE_STATE_ERROR_IO = "stateErrorIO";
    /**
     * Generic outcome tags whose values are single lowercase words.
     */
    public static final String TAG_ERROR = "error";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_FAIL = "fail";
    public static final String SUB_REMOVE_ROUTE = "removeRoute";

    /**
     * Most SUB_ navigation values keep the exact callback spelling, including the on prefix, so a
     * logged value can be matched to a callback name by text.
     */
    public static final String SUB_UPDATE_GPS_SIGNAL_STRENGTH = "onUpdateGpsSignalStrength";
    public static final String TAG_NAVI_API = "sctxNaviApi";
    public static final String SUB_ON_INIT_NAVI = "onInitNavi";
    public static final String SUB_ON_START_NAVI = "onStartNavi";
    public static final String SUB_ON_STOP_NAVI = "onStopNavi";
    public static final String SUB_UPDATE_NAVI_PATH = "onUpdateNaviPath";
    public static final String SUB_SELECT_ROUTE_ID = "onSelectRouteId";
    public static final String SUB_SET_DRIVER_INFO = "setDriverInfo";
    public static final String SUB_SET_SHOW_MODE = "setShowMode";
    public static final String SUB_SET_DRIVER_ID = "setDriverId";
    /**
     * Driver status tag; the online and offline sub-entries that follow differ only in their last
     * word.
     */
    public static final String TAG_DRIVER_STATUS = "driverStatus";
    public static final String SUB_SET_STATE_ONLINE = "setDriverStateOnline";
    public static final String SUB_SET_STATE_OFFLINE = "setDriverStateOffline";
    /**
     * Route tag; speed-limit and weak-GPS sub-entries follow it.
     */
    public static final String TAG_ROUTE = "sctxRoute";
    public static final String SUB_ON_UPDATE_NAVI_SPEED_LIMIT_SECTION = "onUpdateNaviSpeedLimitSection";
    public static final String SUB_ON_GPS_SIGNAL_WEAK = "onGpsSignalWeak";
    /**
     * Map SDK callback tag; its value is mapSdk, while TAG_NAVI_LOG_CALLBACK further down uses
     * naviSdk.
     */
    public static final String TAG_MAP_LOG_CALLBACK = "mapSdk";
    public static final String SUB_ON_NAVI_ROUTE_NOTIFY = "onNaviRouteNotify";
    public static final String SUB_CROSS = "cross";
    public static final String SUB_LANE_INFO = "laneInfo";
    public static final String SUB_MODE_CROSS = "modeCross";
    public static final String SUB_NAVI_INFO_UPDATE = "onNaviInfoUpdate";
    public static final String SUB_GPS_OPEN = "onGpsOpenStatus";
    public static final String SUB_RECALCULATE_ROUTE = "onReCalculateRouteForYaw";
    /**
     * Reasons for rerouting; the yaw value is a single word, unlike the camel-case sub-entry
     * names.
     */
    public static final String TRIPLE_RECALCULATE_ROUTE_YAW = "yaw";
    public static final String TRIPLE_RECALCULATE_ROUTE_TRAFFIC_JAM = "trafficJam";
    public static final String SUB_TRAFFIC_STATUS_UPDATE = "onTrafficStatusUpdate";
    public static final String SUB_GET_NAVIGATION_TEXT = "onGetNavigationText";
    public static final String SUB_UPDATE_BACKUP_PATH = "updateBackupPath";
    public static final String SUB_NAVI_DESTROY = "naviDestroy";
    public static final String SUB_ARRIVE_DESTINATION = "onArriveDestination";
    public static final String SUB_ARRIVED_WAY_POINT = "onArrivedWayPoint";
    /**
     * The enter and exit state values share the State suffix.
     */
    public static final String SUB_ENTER_STATE = "enterState";
    public static final String SUB_EXIT_STATE = "exitState";
    public static final String TAG_TRAFFIC = "sctxTraffic";
    public static final String SUB_END_EMULATOR_NAVI = "onEndEmulatorNavi";
    /**
     * The navi callback tag; the suggested path change sub-entry comes next.
     */
    public static final String TAG_NAVI_CALLBACK = "naviCallback";
    public static final String SUB_SUGGEST_CHANGE_PATH = "onSuggestChangePath";
    /**
     * Cloud config entries: a start, a fetch, a fetch error and a parse error, each with its own
     * value.
     */
    public static final String SUB_GET_CONFIG = "getCloudConfig";
    public static final String SUB_GET_CONFIG_ERROR = "getCloudConfigError";
    public static final String SUB_PARSE_CONFIG_ERROR = "parseCloudConfigError";
    public static final String SUB_START_GET_CONFIG = "startGetCloudConfig";
    /**
     * Outcome values for backup path updates; the general update outcome values appear below.
     */
    public static final String TRIPLE_UPDATE_BACKUP_PATH_SUCCESS = "updateBackupPathSuccess";
    public static final String TRIPLE_UPDATE_BACKUP_PATH_FAIL = "updateBackupPathFail";
    /**
     * Navi SDK log tag, paired with the text replacement sub-entry.
     */
    public static final String TAG_NAVI_LOG_CALLBACK = "naviSdk";
    public static final String SUB_NAVIGATION_TEXT_REPLACE = "navigationTextReplace";
    /**
     * Generic update outcome values with no subject in the text, unlike the backup path versions
     * above.
     */
    public static final String TRIPLE_UPDATE_SUCCESS = "updateSuccess";
    public static final String TRIPLE_UPDATE_FAIL = "updateFail";
    /**
     * Navi view callback tag with its TTS replacement sub-entry.
     */
    public static final String TAG_NAVI_VIEW_CALLBACK = "naviViewCallback";
    public static final String SUB_TTS_REPLACE = "ttsReplace";
    /**
     * Component tags for API, location, time sync, network, navi view, route controller, TTS and
     * exceptions; each value starts with sctx.
     */
    public static final String TAG_SCTX_NEW_CALCULATE = "sctxNewCal";
    public static final String TAG_SCTX_API = "sctxApi";
    public static final String TAG_SCTX_LOCATION = "sctxLocationClient";
    public static final String TAG_SCTX_TIME_SYNC = "sctxTimeSync";
    public static final String TAG_SCTX_NET = "sctxNet";
    public static final String TAG_SCTX_NAVI_VIEW = "sctxNaviView";
    public static final String TAG_DRIVER_ROUTE_CONTROLLER = "sctxRouteController";
    public static final String TAG_PLAY_TTS = "sctxPlayTTS";
    public static final String TAG_SCTX_EXCEPTION = "sctxException";
    /**
     * Route calculation outcome sub-entries, differing only by Success or Fail.
     */
    public static final String SUB_CALCULATE_ROUTE_SUCCESS = "calculateRouteSuccess";
    public static final String SUB_CALCULATE_ROUTE_FAIL = "calculateRouteFail";
}
