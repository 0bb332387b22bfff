/*
 * Records route-calculation progress for a driver order as structured entries in SRLog and SLbsLog
 * (or SLog), and records timings through SPerfLog. Most public calls hand their work to
 * ThreadPoolManager's log thread. There, handleCalculateStep updates shared state (origin, scene,
 * first-calculation trace id and whether navigation calculation is active) and logs each step.
 * After a step, a delayed TIMEOUT_MSG is posted to a dedicated HandlerThread; if no later step or
 * result removes it within mTimeout, SLogHandle logs a timeout entry. createCalculateUUid sets the
 * trace id attached to entries, calculateResultLog logs the outcome and clears per-calculation
 * state, and reset discards everything.
 */
package com.amap.sctx.alclog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.net.NetworkServiceImpl;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.utils.ThreadPoolManager;
import com.sharetrip.log.SLbsLog;
import com.sharetrip.log.SLog;
import com.sharetrip.log.SPerfLog;
import com.sharetrip.log.SRLog;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SLogCore {

    /**
     * Set by startCalculate, calculateDriveRoute and pushRouteGuideWithData. While it is false,
     * the guide and driving steps return without logging, and logCalculateResult skips ending or
     * removing the perf trace.
     */
    private final AtomicBoolean useNaviCalculate = new AtomicBoolean(false);
    /**
     * The origin recorded at calculateDriveRoute or pushRouteGuideWithData. calculateLog(step,
     * rid) reuses it, and logCalculateResult adds it to one result and then clears it.
     */
    private String calculateFrom;
    /**
     * The trace id of the first calculation after a pickup, wait or trip step; the "first" flag
     * compares mCalculateUUid against it.
     */
    private String mFirstCalculateSdkTraceId;
    private boolean isReportTimeoutLog = false;
    /**
     * 60 * 1000 = 60000, used as the delay for sendMessageDelayed, which takes milliseconds; the
     * constructor scales the cloud value by 1000 the same way.
     */
    private int mTimeout = 60 * 1000;
    private final Handler mSlogHandler;
    /**
     * The only message the handler acts on. Every posting removes earlier ones first, so at most
     * one is pending from setHandlerMsg.
     */
    private final static int TIMEOUT_MSG = 1001;
    /**
     * Set by createCalculateUUid; it is the default trace id passed by the shorter calculateLog
     * overloads.
     */
    private String mCalculateUUid = null;
    private DriverParams mDriverRouteControllerParams = new DriverParams();
    /**
     * A JSON string built by updateCommonParams; it stays null until
     * setDriverRouteControllerParams is called.
     */
    private String mCommonParams = null;
    private String mScene = null;

    public static class SLogCoreHolder {
        /**
         * The holder class initialises this on the first getInstance(), which starts the handler
         * thread and reads the cloud config at that moment.
         */
        private static final SLogCore INSTANCE = new SLogCore();

        private SLogCoreHolder() {
        }
    }

    public static SLogCore getInstance() {
        return SLogCoreHolder.INSTANCE;
    }

    private boolean isUseNaviCalculate() {
        return useNaviCalculate.get();
    }

    /**
     * Set by the pickup, wait and trip steps, and used up by the next startCalculate,
     * calculateDriveRoute or pushRouteGuideWithData, which copies that step's trace id into
     * mFirstCalculateSdkTraceId.
     */
    private boolean isFirstCalculate = false;

    private SLogCore() {
        //初始化Handler
        HandlerThread mSlogThread = new HandlerThread("mSlogThread");
        mSlogThread.start();
        mSlogHandler = new SLogHandle(mSlogThread.getLooper());
        // The config is read only here, once per process. For example, a timeout of 30 gives
        // mTimeout 30000.
        LogPerCloudConfig logPerCloudConfig = (LogPerCloudConfig) CloudConfigManager.getInstance().getConfig("SCTXDriverSLogPerfConfig");
        if (logPerCloudConfig != null) {
            mTimeout = logPerCloudConfig.getTimeout() * 1000;
            isReportTimeoutLog = logPerCloudConfig.isReportTimeoutLog();
        }
    }

    private void clear() {
        useNaviCalculate.set(false);
    }

    private boolean isCustomLogSave() {
        // nextInt(100) yields 0 to 99, and only 0 to 9 pass, so about one call in ten returns
        // true.
        Random ran = new Random();
        int num = ran.nextInt(100);
        return num < 10;
    }

    /**
     * Runs on mSlogThread and builds the timeout entry from the step name in obj and the rid in
     * arg1 that setHandlerMsg stored.
     */
    public class SLogHandle extends Handler {
        public SLogHandle(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUT_MSG:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tag", msg.obj.toString());
                        jsonObject.put("timeout", mTimeout);
                        jsonObject.put("net", NetworkServiceImpl.getInstance().getNetworkInfo());
                        jsonObject.put("status", mDriverRouteControllerParams.routeStrategy);
                        // The entry is marked first only when the current trace id equals the one
                        // captured at the first calculation.
                        boolean isFirst = (mCalculateUUid != null && mCalculateUUid.equals(mFirstCalculateSdkTraceId));
                        jsonObject.put("first", isFirst ? 1 : 0);
                        if (!TextUtils.isEmpty(calculateFrom)) {
                            jsonObject.put("from", calculateFrom);
                        }
                        if (!TextUtils.isEmpty(mCalculateUUid)) {
                            jsonObject.put("sdkTraceId", mCalculateUUid);
                        }
                        // A rid of 0, which most calculateLog overloads pass, is left out.
                        if (msg.arg1 != 0) {
                            jsonObject.put("rid", msg.arg1);
                        }
                    } catch (JSONException ignored) {
                        //不会出现的
                    }
                    // The cloud config chooses between SRLog plus SLbsLog with the common params,
                    // and plain SLog without them.
                    if (isReportTimeoutLog) {
                        SRLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
                        SLbsLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
                    } else {
                        SLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, jsonObject.toString());
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the log thread. The switch adjusts state and sets three flags; then every step that
     * does not return early is logged. Unknown steps fall to default and are still logged as info
     * and restart the timeout.
     */
    private void handleCalculateStep(String from, String step, String sdkTraceId, String scene, int rid, String msg) {
        boolean isPickUp = "pickup".equals(from);
        boolean isWaitOrTrip = "wait".equals(from) || "trip".equals(from);
        boolean reportNetInfo = false;
        boolean isError = false;
        // Cleared only by the two failure steps that end navigation calculation, so no timeout
        // entry follows them.
        boolean rearmTimeout = true;
        switch (step) {
            case "routeDrivingRequest":
                SPerfLog.addTiming("new_route_restore_android", "调用算路接口-算路接口返回");
                reportNetInfo = true;
                break;
            case "routeDrivingResponse":
                SPerfLog.addTiming("new_route_restore_android", "算路接口返回-调用导航API");
                reportNetInfo = true;
                break;
            case "routeDrivingResponseFail":
            case "queryAllResponseFail":
                //接口返回失败
                reportNetInfo = true;
                isError = true;
                break;
            // The pickup, wait and trip steps start perf traces and arm isFirstCalculate for the
            // next calculation start.
            case "pickup":
                SPerfLog.start("time_pickup_android", "发送消息-调用导航api", 5);
                isFirstCalculate = true;
                break;
            case "wait":
            case "trip":
                SPerfLog.start("routeRestoreTiming_android", "发送消息-调用还原接口", 4);
                isFirstCalculate = true;
                break;
            case "pushDataToNavi":
                SPerfLog.addTiming("new_route_restore_android", "调用导航API-返回算路结果");
                mScene = scene;
                break;
            case "startCalculate":
                // Unlike calculateDriveRoute, this sets no calculateFrom; it keeps whatever origin
                // was recorded before.
                useNaviCalculate.set(true);
                if (isFirstCalculate) {
                    mFirstCalculateSdkTraceId = sdkTraceId;
                    isFirstCalculate = false;
                }
                mScene = scene;
                SPerfLog.start("new_route_restore_android", "开始执行算路-调用算路接口", 4);
                break;
            case "queryAllRequest":
                SPerfLog.addTiming("routeRestoreTiming_android", "请求还原接口-还原接口返回");
                break;
            case "queryAllResponse":
                //还原接口返回-调用导航api
                SPerfLog.addTiming("routeRestoreTiming_android", "还原接口返回-调用导航api");
                break;
            case "calculateDriveRouteFail":
            case "pushRouteGuideWithDataFail":
                useNaviCalculate.set(false);
                mSlogHandler.removeMessages(TIMEOUT_MSG);
                isError = true;
                rearmTimeout = false;
                break;
            case "calculateDriveRoute":
                if (isPickUp) {
                    SPerfLog.addTiming("time_pickup_android", "调用导航api-请求算路接口");
                } else if (isWaitOrTrip) {
                    // On the wait or trip path, the restore trace is dropped and a trip trace
                    // starts.
                    SPerfLog.remove("routeRestoreTiming_android");
                    SPerfLog.start("time_trip_android", "调用导航api-请求算路接口", 5);
                }
                useNaviCalculate.set(true);
                calculateFrom = from;
                if (isFirstCalculate) {
                    mFirstCalculateSdkTraceId = sdkTraceId;
                    isFirstCalculate = false;
                }
                reportNetInfo = true;
                break;
            case "pushRouteGuideWithData":
                SPerfLog.addTiming("routeRestoreTiming_android", "调用导航api-导航算路成功回调");
                useNaviCalculate.set(true);
                calculateFrom = from;
                if (isFirstCalculate) {
                    mFirstCalculateSdkTraceId = sdkTraceId;
                    isFirstCalculate = false;
                }
                break;
            case "guideResponse":
                // While navigation calculation is inactive, these steps return before logging and
                // before touching the handler, so any pending timeout keeps counting.
                if (!isUseNaviCalculate()) {
                    return;
                }
                if (isPickUp) {
                    SPerfLog.addTiming("time_pickup_android", "guide接口返回-算路成功回调");
                } else if (isWaitOrTrip) {
                    SPerfLog.addTiming("time_trip_android", "guide接口返回-算路成功回调");
                }
                break;
            case "guideRequest":
                if (!isUseNaviCalculate()) {
                    return;
                }
                if (isWaitOrTrip) {
                    SPerfLog.addTiming("time_trip_android", "请求guide接口-guide接口返回");
                }
                break;
            case "pickupDrivingResponse":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_pickup_android", "driving接口返回-请求guide接口");
                break;
            case "tripDrivingRequest":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_trip_android", "请求driving接口-driving接口返回");
                break;
            case "tripDrivingResponse":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_trip_android", "driving接口返回-请求guide接口");
                break;
            case "pickupDrivingRequest":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_pickup_android", "请求driving接口-driving接口返回");
                break;
            default:
                break;
        }
        // When put is given null for msg or sdkTraceId, org.json removes that key, so the key is
        // left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("rid", rid);
            jsonObject.put("msg", msg);
            jsonObject.put("sdkTraceId", sdkTraceId);
            if (reportNetInfo) {
                jsonObject.put("net", NetworkServiceImpl.getInstance().getNetworkInfo());
            }
            if (!TextUtils.isEmpty(mScene)) {
                jsonObject.put("scene", mScene);
            }
        } catch (JSONException ignored) {
            //不会出现的
        }
        if (isError) {
            SRLog.e("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
            SLbsLog.e("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
        } else {
            SRLog.i("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
            SLbsLog.i("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
        }
        // Every logged step restarts the countdown. With 60000 ms, steps at 0 s and 20 s lead to a
        // timeout at 80 s if nothing else arrives.
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        if (rearmTimeout) {
            setHandlerMsg(step, rid);
        }
    }

    /**
     * A rid of 0 is logged as onCalculateInvokeFail, and any other value as onCalculateInvoke.
     */
    public void calculateInvokeLog(String from, String sdkTraceId, int rid) {
        ThreadPoolManager.getInstance().executeOnLogThread(() -> {
            logCalculateInvoke(from, sdkTraceId, rid);
        });
    }

    private void logCalculateInvoke(String from, String sdkTraceId, int rid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("sdkTraceId", sdkTraceId);
            jsonObject.put("rid", rid);
        } catch (JSONException e) {
            // ignore
        }
        String step;
        if (rid == 0) {
            step = "onCalculateInvokeFail";
        } else {
            step = "onCalculateInvoke";
        }
        SRLog.i("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
        SLbsLog.i("sctxCalculate", step, mDriverRouteControllerParams.orderId, jsonObject.toString(), mCommonParams);
    }

    /**
     * calculateFrom and mCalculateUUid are read on the caller's thread when the call is made. For
     * example, calculateLog("x", 3) logs with that origin, a null msg and scene, and rid 3.
     */
    public void calculateLog(String step, int rid) {
        calculateLog(step, calculateFrom, null, rid);
    }

    public void calculateLog(String step, String from) {
        calculateLog(step, from, null, 0);
    }

    public void calculateLog(String step, String from, String msg) {
        calculateLog(step, from, msg, 0);
    }

    public void calculateLog(String step, String from, String msg, int rid) {
        calculateLog(step, from, msg, rid, mCalculateUUid, null);
    }

    /**
     * 监测算路
     *
     * @param step "算路步骤"
     * @param msg  "错误信息"
     */
    public void calculateLog(String step, String from, String msg, int rid, String sdkTraceId, String scene) {
        // A null or empty step is dropped before anything is scheduled.
        if (TextUtils.isEmpty(step)) {
            return;
        }
        final String finalStep = step;
        final String finalFrom = from;
        final String finalMsg = msg;
        final int finalRid = rid;
        final String finalSdkTraceId = sdkTraceId;
        final String finalScene = scene;
        ThreadPoolManager.getInstance().executeOnLogThread(() -> {
            handleCalculateStep(finalFrom, finalStep, finalSdkTraceId, finalScene, finalRid, finalMsg);
        });
    }

    /**
     * Removes the pending timeout first. The perf trace is touched only when the key is non-empty,
     * navigation calculation is active and this is the first calculation; it is ended on success
     * with about 10% sampling, and removed otherwise.
     */
    private void logCalculateResult(String perfKey, boolean result, String msg) {
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        boolean isFirst = (mCalculateUUid != null && mCalculateUUid.equals(mFirstCalculateSdkTraceId));
        if (!TextUtils.isEmpty(perfKey) && isUseNaviCalculate() && isFirst) {
            if (result && isCustomLogSave()) {
                SPerfLog.end(perfKey, PerfCallback.getInstance(perfKey).getPerfLogCallback());
            } else {
                SPerfLog.remove(perfKey);
            }
        }

        try {
            // msg must be JSON object text. If parsing fails, msg is logged unchanged and
            // calculateFrom and mScene are not cleared.
            JSONObject jsonObject = new JSONObject(msg);
            if (!TextUtils.isEmpty(calculateFrom)) {
                jsonObject.put("from", calculateFrom);
                // calculateFrom and mScene are used by one result only. The trace id stays until
                // the result has been logged.
                calculateFrom = null;
            }
            if (!TextUtils.isEmpty(mCalculateUUid)) {
                jsonObject.put("sdkTraceId", mCalculateUUid);
            }
            if (!TextUtils.isEmpty(mScene)) {
                jsonObject.put("scene", mScene);
                mScene = null;
            }
            jsonObject.put("first", isFirst ? 1 : 0);
            msg = jsonObject.toString();
        } catch (JSONException e) {
            // ignore
        }

        if (result) {
            SRLog.i("sctxCalculate", "onCalculateSuccess", mDriverRouteControllerParams.orderId, msg, mCommonParams);
            SLbsLog.i("sctxCalculate", "onCalculateSuccess", mDriverRouteControllerParams.orderId, msg, mCommonParams);
        } else {
            SRLog.e("sctxCalculate", "onCalculateFailed", mDriverRouteControllerParams.orderId, msg, mCommonParams);
            SLbsLog.e("sctxCalculate", "onCalculateFailed", mDriverRouteControllerParams.orderId, msg, mCommonParams);
        }
        // Resetting useNaviCalculate makes later guide and driving steps return early until a new
        // calculation starts.
        clear();
    }

    /**
     * Clears the first-calculation flag, navigation flag, trace id and pending timeout, and
     * replaces the order params with a new DriverParams. mCommonParams keeps its last value.
     */
    private void resetState() {
        isFirstCalculate = false;
        useNaviCalculate.set(false);
        mCalculateUUid = null;
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        mDriverRouteControllerParams = new DriverParams();
    }

    /**
     * The trace id is captured at call time under the lock. After logging, it is cleared only if
     * it has not changed, so an id that createCalculateUUid made in between is kept.
     */
    public void calculateResultLog(String perfKey, boolean result, String msg) {
        final String traceId;
        synchronized (this) {
            traceId = mCalculateUUid;
        }
        ThreadPoolManager.getInstance().executeOnLogThread(() -> {
            logCalculateResult(perfKey, result, msg);
            synchronized (this) {
                if (TextUtils.equals(traceId, mCalculateUUid)) {
                    mCalculateUUid = null;
                }
            }
        });
    }

    /**
     * Carries the step name in obj and the rid in arg1, and fires after mTimeout.
     */
    private void setHandlerMsg(String what, int rid) {
        if (mSlogHandler != null) {
            Message message = Message.obtain(mSlogHandler);
            message.what = TIMEOUT_MSG;
            message.obj = what;
            message.arg1 = rid;
            mSlogHandler.sendMessageDelayed(message, mTimeout);
        }
    }

    /**
     * Runs on the caller's thread and rebuilds mCommonParams right away.
     */
    public void setDriverRouteControllerParams(DriverParams parmas) {
        mDriverRouteControllerParams = parmas;
        updateCommonParams();
    }

    private void updateCommonParams() {
        String driverBiz = mDriverRouteControllerParams.routeKey;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz", driverBiz);
            String sdkKey = SCTXConfig.getSdkKey();
            // Only keys longer than 8 characters are added, cut to the first 8. A 12-character key
            // gives its first 8, while a key of exactly 8 is left out.
            if (!TextUtils.isEmpty(sdkKey) && sdkKey.length() > 8) {
                jsonObject.put("key", sdkKey.substring(0, 8));
            }
        } catch (JSONException ignore) {
            // ignore
        }
        mCommonParams = jsonObject.toString();
    }

    public synchronized String createCalculateUUid() {
        // The synchronized modifier pairs with the blocks in calculateResultLog. The 36-character
        // UUID text loses its 4 hyphens, leaving 32 hex characters.
        mCalculateUUid = UUID.randomUUID().toString().replace("-", "");
        return mCalculateUUid;
    }

    public String getCalculateUUid() {
        return mCalculateUUid;
    }


    /**
     * Goes through executeOnLogThread like the logging tasks, rather than clearing state on the
     * caller's thread.
     */
    public void reset() {
        ThreadPoolManager.getInstance().executeOnLogThread(() -> {
            resetState();
        });
    }
}
