/*
 * Holds compile-time constants for the sharetrip logging: tag names, a log directory name, limits
 * on file count and size, and the sub-path and triple names that label each record. No code runs
 * here, and other classes read the values directly.
 */
package com.amap.sctx.alclog;

public class SLogConstants {
    /**
     * 0xFFFFFFFFL sets only the low 32 bits, giving 4294967295, which stays positive as a long.
     */
    public static final long DEFAULT_RECORD_GROUP_MASK = 0xFFFFFFFFL;
    public static final long DEFAULT_UPLOAD_DELAY_TIME = 5000;
    public static final String ALC_LOG_SAVE_FILE_DIR = "SharetripLog";
    /**
     * TAG_ values name the source area of a log line; they are plain strings with no checks on
     * them.
     */
    public static final String TAG_NET_LIB = "network_library";
    public static final String TAG_AMAP = "sctxMap";
    public static final String TAG_NETWORK = "sctxNetwork";
    public static final String TAG_INIT = "sctxInit";
    public static final String TAG_SLOG = "sctxSLog";
    /**
     * 性能日志专业版的日志组合名称
     */
    public static final String LOG_MODE = "sharetrip.sctxsdk";
    /**
     * A limit on the number of files, kept separate from the per-file size below.
     */
    public static final int LOG_MAX_FILES = 2500;
    /**
     * 40 * 1024 evaluates to 40960.
     */
    public static final int LOG_MAX_FILES_SIZE = 40 * 1024;
    /**
     * 性能日志专业版定义的子路径
     */
    public static final String SUB_SEND_LOG_RESPONSE = "sendLogResponse";
    /**
     * Sub-path names are grouped by what they label: sending logs, network status, lifecycle,
     * responses, printing, timing errors and log retrieval.
     */
    public static final String SUB_SEND_LOG = "sendLog";
    public static final String SUB_NET_STATUS = "NetworkStatus";
    public static final String SUB_LIFE = "life";
    public static final String SUB_NETWORK_RESPONSE = "response";
    public static final String SUB_PRINT = "print";
    public static final String SUB_TIMING_ERROR = "timingError";
    public static final String SUB_LOG_GET_BACK = "logGetBack";
    public static final String SUB_LOG_GET_BACK_ACTION_FROM_PUSH = "getPushAction";
    public static final String SUB_LOG_GET_BACK_ACTION_FROM_CLOUD = "getCloudConfigAction";
    public static final String SUB_LOG_GET_BACK_ACTION = "pullLogGetBack";
    public static final String SUB_UPDATE_LOG_BACK_ACTION = "updateLogGetBack";

    /**
     * 性能日志专业版定义的日志三元组
     */
    public static final String TRIPLE_BACK = "back";
    /**
     * front and back form a pair; the send-log triples cover start, success, failure and a failure
     * marked as retry IO.
     */
    public static final String TRIPLE_FRONT = "front";
    public static final String TRIPLE_START_SEND_LOG = "startSendLog";
    public static final String TRIPLE_SEND_LOG_SUCCESS = "sendLogSuccess";
    public static final String TRIPLE_SEND_LOG_FAIL = "sendLogFail";
    public static final String TRIPLE_SEND_LOG_FAIL_IO = "sendLogFailRetryIO";

    public static final String TRIPLE_GET_STATUS = "getNetworkStatus";
    public static final String TRIPLE_CLOUD_START = "start";
    /**
     * Names with the action_ prefix label the upload actions that trigger sending logs.
     */
    public static final String TRIPLE_SEND_LOG_ACTION_TRIGGER = "action_upload";
    public static final String TRIPLE_SEND_LOG_ACTION_ALL = "action_uploadAllLogsImmediately";
    public static final String TRIPLE_SEND_LOG_ACTION_TIME = "action_uploadLogsFrom";
    public static final String TRIPLE_NET_LIB_REQUEST = "request";
}
