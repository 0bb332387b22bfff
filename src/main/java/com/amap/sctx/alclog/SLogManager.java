/*
 * Sets up the ALC logging library from a cloud config or a bundled assets JSON fallback, schedules
 * an upload five seconds after setup, and routes map and navigation SDK logs into the log
 * channels. It also serves remote "get-back" requests, which ask for the logs of a time range.
 * These tasks arrive either by pulling them from the server when the get-back cloud config switch
 * is on, or through getLogbackAction. Accepted ids gather in mNowTaskIdList, and isNeedGetLogBack
 * marks that a range upload is pending. Status updates are sent on the log thread, and callers
 * report the upload outcome through updateTaskStatusSuccess or updateTaskStatusFail.
 */
package com.amap.sctx.alclog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.ExceptionLogger;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.FullLinkLogCallback;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.net.NetworkServiceImpl;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.LogCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogGetBackConfig;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.request.ResponseBody;
import com.amap.sctx.request.logback.LogBackExecutor;
import com.amap.sctx.request.logback.LogBackRequest;
import com.amap.sctx.request.logback.LogBackResponse;
import com.amap.sctx.utils.SctxUtils;
import com.amap.sctx.utils.ThreadPoolManager;
import com.sharetrip.bundle.logs.LogConfig;
import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.log.SELog;
import com.sharetrip.log.SLog;
import com.sharetrip.log.SOLog;
import com.sharetrip.log.SPerfLog;
import com.sharetrip.log.SRLog;
import com.sharetrip.minimap.alc.ALCLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLogManager {

    private static final String LOG_CONFIG_FILE = "log_config.json";
    private static final String LOG_PERF_CONFIG_FILE = "log_perf_config.json";

    /**
     * Ids of the get-back tasks being served. A final status report for them (2 or 3) empties it
     * together with isNeedGetLogBack.
     */
    private ArrayList<String> mNowTaskIdList = new ArrayList<>();

    /**
     * Bound to the main looper; its only use is to delay the start-up upload in initSLog by five
     * seconds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when a get-back task is accepted. It gates updateTaskStatusSuccess and
     * updateTaskStatusFail, so outcome reports go out only while a task is pending.
     */
    private boolean isNeedGetLogBack = false;

    /**
     * Task status codes sent in update requests. A pulled task whose status is above 1 is reported
     * back as invalid (4).
     */
    private static final int STATUS_GET_LOG_BACK_ACTION = 1;
    private static final int STATUS_HAS_UPLOAD_LOG = 2;
    private static final int STATUS_LOG_BACK_ERROR = 3;
    private static final int STATUS_LOG_BACK_INVALID = 4;

    private synchronized void clearTasks() {
        isNeedGetLogBack = false;
        mNowTaskIdList.clear();
    }

    /**
     * ORs the level numbers from DEBUG through FATAL into one mask. It matches
     * getRecordLogLevelMask plus the DEBUG bit.
     */
    private int getDebugRecordLogLevelMask() {
        int logLevelMask = 0;
        logLevelMask |= ALCLogLevel.LOG_DEBUG.getNum();
        logLevelMask |= ALCLogLevel.LOG_INFO.getNum();
        logLevelMask |= ALCLogLevel.LOG_WARN.getNum();
        logLevelMask |= ALCLogLevel.LOG_ERROR.getNum();
        logLevelMask |= ALCLogLevel.LOG_FATAL.getNum();
        return logLevelMask;
    }

    public static SLogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The pull does a blocking network request, so it is handed to the log thread rather than run
     * on the caller's thread.
     */
    private void getLogBackInfo() {
        ThreadPoolManager.getInstance().executeOnLogThread(this::pullLogBackTasks);
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable. In that case the path
     * falls back to a SharetripLog folder under the internal files dir.
     */
    private String getLogSaveDir(Context context) {
        File filePath = context.getExternalFilesDir("SharetripLog");
        return filePath == null ? context.getFilesDir().getAbsolutePath() + "/SharetripLog" : filePath.getAbsolutePath();
    }

    /**
     * Records INFO, WARN, ERROR and FATAL but not DEBUG; this is the mask initSLog passes to the
     * library.
     */
    private int getRecordLogLevelMask() {
        int logLevelMask = 0;
        logLevelMask |= ALCLogLevel.LOG_INFO.getNum();
        logLevelMask |= ALCLogLevel.LOG_WARN.getNum();
        logLevelMask |= ALCLogLevel.LOG_ERROR.getNum();
        logLevelMask |= ALCLogLevel.LOG_FATAL.getNum();
        return logLevelMask;
    }

    /**
     * Forwards map SDK downloader errors and exceptions, plus navigation and location full-link
     * logs, into the S*Log channels; the callbacks' timestamps are not passed on.
     */
    private void initNaviLog() {
        MapsInitializer.setExceptionLogger(new ExceptionLogger() {
            @Override
            public void onDownloaderException(int errorCode, int responseCode) {
                SELog.e("mapSdk", "onDownloaderException", "", "errorCode : " + errorCode + ", responseCode : " + responseCode);
            }

            @Override
            public void onException(Throwable throwable) {
                SELog.e("mapSdk", "onException", "", ALCLogUtils.getExceptionMessage(throwable));
            }
        });
        AMapNavi.setFullLinkLogCallback(new FullLinkLogCallback() {
            @Override
            public void onLocationLogCallback(String log, long timeInMills) {
                SOLog.i("sctxLocationSdk", "onLocationLogCallback", "", log);
            }

            @Override
            public void onLogCallback(String log, long timeInMills) {
                SELog.i("naviSdk", "onFullLinkLogCallback", "", log);
            }
        });
    }

    /**
     * Listener for the get-back cloud config value; a pull is started only when logBackSwitch is
     * set.
     */
    private void onGetBackConfig(String value) {
        LogGetBackConfig config = new LogGetBackConfig(value);
        if (config.logBackSwitch) {
            SRLog.i("sctxSLog", "getCloudConfigAction", "", "");
            getLogBackInfo();
        }
    }

    /**
     * Fetches pending get-back tasks and sorts them. A task is invalid if its adiu differs from
     * this device's or its status is above 1; invalid ids are reported as status 4. Valid ids join
     * mNowTaskIdList, and each valid task's time range is uploaded in order. Network, JSON and
     * other exceptions are only logged.
     */
    private void pullLogBackTasks() {
        LogBackRequest request = new LogBackRequest("pull");
        RequestConstants<LogBackRequest, LogBackResponse> executor = new LogBackExecutor(SCTXConfig.getApplicationContext(), request);
        try {
            LogBackResponse response = executor.execute();
            // Only code 10000 counts as success; any other code, or a null response, is logged as
            // netCodeError.
            if (response != null && response.code == 10000) {
                ResponseBody responseBody = (ResponseBody) response.data;
                if (responseBody != null) {
                    SRLog.i("sctxSLog", "pullLogGetBack", "response", responseBody.getContent());
                    JSONObject responseJson = new JSONObject(responseBody.getContent());
                    JSONArray jsonArray = responseJson.optJSONArray("data");
                    if (jsonArray != null) {
                        ArrayList<String> invalidTaskIds = new ArrayList<>();
                        ArrayList<Pair<Long, Long>> validTaskTimes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject task = jsonArray.optJSONObject(i);
                            String taskAdiu = task.optString("adiu", "");
                            int taskStatus = task.optInt("status", 0);
                            String taskId = task.optString("cmdid");
                            // A missing adiu defaults to "", which is compared as is with
                            // SCTXConfig.getAdiu().
                            if (!taskAdiu.equals(SCTXConfig.getAdiu())) {
                                SRLog.e("sctxSLog", "pullLogGetBack", "adiuError", "taskAdiu:" + taskAdiu + "|taskId:" + taskId);
                                invalidTaskIds.add(taskId);
                                continue;
                            }
                            // Status 0, which is also the default when the field is missing, and
                            // status 1 pass; for example a task with status 2 is marked invalid.
                            if (taskStatus > STATUS_GET_LOG_BACK_ACTION) {
                                SRLog.e("sctxSLog", "pullLogGetBack", "statusError", "status:" + taskStatus + "|taskId:" + taskId);
                                invalidTaskIds.add(taskId);
                                continue;
                            }
                            isNeedGetLogBack = true;
                            // optLong yields 0 for a missing field; uploadLogsFrom later passes
                            // both bounds through fixTimestamp.
                            long startTime = task.optLong("sTime");
                            long endTime = task.optLong("eTime");
                            synchronized (this) {
                                mNowTaskIdList.add(taskId);
                            }
                            validTaskTimes.add(new Pair<>(startTime, endTime));
                        }
                        if (!invalidTaskIds.isEmpty()) {
                            updateTaskStatus(invalidTaskIds, STATUS_LOG_BACK_INVALID, "");
                        }

                        // Tests the whole shared list, not just this pull, so ids left from
                        // earlier tasks are reported as status 1 again along with the new ones.
                        if (!mNowTaskIdList.isEmpty()) {
                            updateTaskStatus(mNowTaskIdList, STATUS_GET_LOG_BACK_ACTION, "");
                            for (Pair<Long, Long> entry : validTaskTimes) {
                                uploadLogsFrom(entry.first, entry.second);
                            }
                        }
                    }
                }
            } else {
                SRLog.e("sctxSLog", "pullLogGetBack", "netCodeError", response != null ? response.getMessage() : "logBackResponseNull");
            }
        } catch (SctxException e) {
            SRLog.e("sctxSLog", "pullLogGetBack", "netError", e.getErrorCode() + "|" + e.getErrorMessage());
        } catch (Exception exception) {
            SRLog.e("sctxSLog", "pullLogGetBack", "Exception", exception.getMessage());
        }
    }

    /**
     * Sends one update request carrying all the given ids and the status; a null or empty list
     * sends nothing.
     */
    private void doUpdateTaskStatus(ArrayList<String> taskIds, int status, String message) {
        if (taskIds == null) {
            return;
        }
        // Copies under the lock because callers pass mNowTaskIdList itself, and this runs on the
        // log thread while other threads may add to or clear that list.
        synchronized (this) {
            taskIds = new ArrayList<>(taskIds);
        }
        if (taskIds.isEmpty()) {
            return;
        }
        LogBackRequest request = new LogBackRequest("update");
        request.setTaskIds(taskIds);
        request.setStatus(status);
        // An error message is attached only for status 3.
        if (status == STATUS_LOG_BACK_ERROR) {
            request.setErrorMessage(message);
        }
        RequestConstants<LogBackRequest, LogBackResponse> executor = new LogBackExecutor(SCTXConfig.getApplicationContext(), request);
        try {
            LogBackResponse response = executor.execute();
            if (response != null && response.code == 10000) {
                SRLog.i("sctxSLog", "updateLogGetBack", "success", "status:" + status + "|taskIds:" + taskIds);
            } else {
                SRLog.e("sctxSLog", "updateLogGetBack", "netCodeError", "status:" + status + "|taskIds:" + taskIds + "|" + (response != null ? response.getMessage() : "logBackResponseNull"));
            }
        } catch (SctxException sctxException) {
            SRLog.e("sctxSLog", "updateLogGetBack", "netError", sctxException.getErrorCode() + "|" + sctxException.getErrorMessage());
        } finally {
            // For the final statuses 2 and 3, the task state is cleared whether or not the request
            // succeeded, because this runs in finally. Statuses 1 and 4 leave it in place.
            if (status > STATUS_GET_LOG_BACK_ACTION && status != STATUS_LOG_BACK_INVALID) {
                clearTasks();
            }
        }
    }

    /**
     * Trigger type 0 is passed straight to ALCLog.upload.
     */
    private void uploadOnStart() {
        upload(0);
    }

    /**
     * Reads the asset line by line, joins the lines with "\n" and trims the result. An
     * IOException, such as a missing file, propagates to initSLog, which catches it.
     */
    private String readConfigFromAssets(Context context, String filePath) throws IOException {
        try (InputStream is = context.getAssets().open(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString().trim();
        }
    }

    /**
     * Queues doUpdateTaskStatus on the log thread. The list is copied there, not here, so ids
     * added before the task runs are also included.
     */
    private void updateTaskStatus(ArrayList<String> taskIds, int status, String message) {
        ThreadPoolManager.getInstance().executeOnLogThread(() -> doUpdateTaskStatus(taskIds, status, message));
    }

    /**
     * Push-triggered get-back. After logging, a null traceId is ignored; otherwise the trace id
     * becomes a task id, status 1 is reported for all current ids, and the given range is uploaded
     * on the calling thread.
     */
    public synchronized void getLogbackAction(String traceId, long startTime, long endTime) {
        SRLog.i("sctxSLog", "getPushAction", "", traceId + "|" + startTime + "|" + endTime);

        if (traceId == null) {
            return;
        }
        mNowTaskIdList.add(traceId);
        isNeedGetLogBack = true;
        updateTaskStatus(mNowTaskIdList, STATUS_GET_LOG_BACK_ACTION, "");
        uploadLogsFrom(startTime, endTime);
    }

    /**
     * Uses the cached cloud config first, then the assets file. If neither yields a config, or it
     * is disabled, the method returns early: the library stays uninitialised and the get-back
     * listener, start-up upload and SDK log hooks are not set up.
     */
    public void initSLog(Context context) {
        LogCloudConfig cloudConfig = (LogCloudConfig) CloudConfigManager.getInstance().getConfig("SCTXDriverSLogConfig");
        boolean isDefaultConfig = false;
        if (cloudConfig == null) {
            try {
                String json = readConfigFromAssets(context, LOG_CONFIG_FILE);
                if (!TextUtils.isEmpty(json)) {
                    cloudConfig = new LogCloudConfig(json);
                    isDefaultConfig = true;
                }
            } catch (Exception exception) {
                isDefaultConfig = false;
            }
        }
        if (cloudConfig == null) {
            return;
        }
        if (!cloudConfig.isEnable()) {
            return;
        }

        LogConfig.Builder builder = new LogConfig.Builder();
        builder.setDebug(false);
        builder.setVersion(SctxEndpoints.SDK_VERSION);
        builder.setLogSaveDir(getLogSaveDir(context));
        builder.setMaxFiles(2500);
        builder.setMaxFileSize(40960);
        builder.setRecordLogLevelMask(getRecordLogLevelMask());
        // All 32 group bits are set, so every group is recorded.
        builder.setRecordGroupMask(0xFFFFFFFFL);
        builder.setNetworkService(NetworkServiceImpl.getInstance());
        ALCLog.init(context, builder.build());
        ALCLog.setEnableLog(cloudConfig.isEnable());
        ALCLog.updateCloudConfig(cloudConfig.getCloudConfig());
        SLog.i("sctxCloudConfig", "SCTXDriverSLogConfig", isDefaultConfig ? "defaultConfig" : "cacheConfig", cloudConfig.toString());

        boolean isDefaultPerfConfig = false;
        // The performance config uses the same cache-then-assets fallback but is optional: without
        // it, the steps after this block still run.
        LogPerCloudConfig perCloudConfig = (LogPerCloudConfig) CloudConfigManager.getInstance().getConfig("SCTXDriverSLogPerfConfig");
        if (perCloudConfig == null) {
            try {
                String json = readConfigFromAssets(context, LOG_PERF_CONFIG_FILE);
                if (!TextUtils.isEmpty(json)) {
                    perCloudConfig = new LogPerCloudConfig(json);
                }
                // This flag is read only below, for the log label, and only when a performance
                // config exists.
                isDefaultPerfConfig = true;
            } catch (Exception exception) {
                isDefaultPerfConfig = false;
            }
        }
        if (perCloudConfig != null) {
            ALCLog.setEnablePerformanceLog(perCloudConfig.isEnablePerformanceLog());
            SPerfLog.setSupportKeyList(perCloudConfig.getSupportKeyList());
            SLog.i("sctxCloudConfig", "SCTXDriverSLogPerfConfig", isDefaultPerfConfig ? "defaultConfig" : "cacheConfig", perCloudConfig.toString());
        }

        CloudConfigManager.getInstance().registerConfigListener("SCTXDriverGetBackLogConfig", (value) -> {
            onGetBackConfig(value);
        });
        // The first upload is deferred 5000 ms on the main looper and uses trigger type 0.
        mHandler.postDelayed(this::uploadOnStart, 5 * 1000L);
        initNaviLog();
    }

    /**
     * Reports status 3 with the message for every current id. The state is cleared later, in
     * doUpdateTaskStatus's finally block, after the request.
     */
    public synchronized void updateTaskStatusFail(String message) {
        if (isNeedGetLogBack) {
            updateTaskStatus(mNowTaskIdList, STATUS_LOG_BACK_ERROR, message);
        }
    }

    /**
     * Reports status 2. The flag drops here at once, so a second call before the log thread runs
     * sends nothing; the ids are cleared after the request completes.
     */
    public synchronized void updateTaskStatusSuccess() {
        if (isNeedGetLogBack) {
            updateTaskStatus(mNowTaskIdList, STATUS_HAS_UPLOAD_LOG, "");
            isNeedGetLogBack = false;
        }
    }

    public void upload(int type) {
        SLog.i("sctxSLog", "sendLog", "action_upload", "triggerType : " + type);
        ALCLog.upload(type);
    }

    public void uploadAllLogsImmediately() {
        SLog.i("sctxSLog", "sendLog", "action_uploadAllLogsImmediately", "");
        ALCLog.uploadAllLogsImmediately();
    }

    /**
     * Both bounds go through SctxUtils.fixTimestamp before reaching the library; the log line
     * records the raw values.
     */
    public void uploadLogsFrom(long startTime, long endTime) {
        long fixedStartTime = SctxUtils.fixTimestamp(startTime);
        long fixedEndTime = SctxUtils.fixTimestamp(endTime);
        SRLog.i("sctxSLog", "logGetBack", "get back log | startTime : " + startTime + ", endTime : " + endTime);
        ALCLog.uploadLogsFrom(fixedStartTime, fixedEndTime);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final SLogManager INSTANCE = new SLogManager();

        private SingletonHolder() {
        }
    }

    private SLogManager() {
    }
}
