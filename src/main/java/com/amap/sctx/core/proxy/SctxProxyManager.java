/*
 * Plugs into the navigation SDK's network proxy to send whitelisted route requests to the share
 * API host with extra payload, and relays pickup intersection data back to a listener. initialize
 * loads a cached whitelist, then requests a fresh one from cloud control. installNaviProxy
 * registers NaviProxyCallback, whose getHostByPath and getExtRequestParamByPath read that
 * whitelist on each request. An intersection chosen through updateNextPayload goes out with the
 * next pickup request only within one second. Intersection data that arrives in a response or
 * through handleIntersectionPayload is checked against the current location before
 * dispatchIntersection passes it on and records it as current.
 */
package com.amap.sctx.core.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.driver.DriverLogger;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.driver.routeintersection.util.RouteIntersectionUtil;
import com.amap.sctx.location.LocationTracker;
import com.amap.sctx.request.CloudResponse;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.request.cloud.CloudControlRequest;
import com.amap.sctx.request.cloud.CloudResult;
import com.amap.sctx.request.cloud.UrlPatternBean;
import com.amap.sctx.request.cloud.UrlPatternResponse;
import com.amap.sctx.utils.SctxCacheStore;
import com.amap.sctx.utils.SctxUtils;
import com.amap.sctx.utils.ThreadPoolManager;
import com.sharetrip.log.SLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SctxProxyManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile SctxProxyManager instance;
    /**
     * Captured once in the constructor, so later environment changes do not alter the host this
     * instance returns.
     */
    private final String shareApiBase;
    /**
     * Stays true until the first getHostByPath call, which then fixes hostEnabled for the life of
     * the instance.
     */
    private boolean initialHostPending;
    private boolean hostEnabled;
    private boolean initialized;
    private boolean proxyInstalled;
    /**
     * Set before any loading starts, so a failed load is not retried by later initCloudConfig
     * calls.
     */
    private boolean cloudConfigLoaded;
    /**
     * Replaced as a whole by cache or cloud results and null until one supplies a list; a null
     * list matches no path.
     */
    private CopyOnWriteArrayList<String> whitelist;
    /**
     * Holds only a validated intersection; dispatchIntersection clears it when passed an invalid
     * one.
     */
    private RouteIntersectionInfo currentIntersection;
    private DriverRouteManager.OnRouteIntersectionListener intersectionListener;
    /**
     * Intersection choice waiting to go out with a pickup request; cleared once sent.
     */
    private String nextPayload;
    /**
     * Time in milliseconds of the last updateNextPayload, or -1 after the pending choice has been
     * sent.
     */
    private long selectIntersectionTime;


    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static SctxProxyManager getInstance() {
        if (instance == null) {
            synchronized (SctxProxyManager.class) {
                if (instance == null) {
                    instance = new SctxProxyManager();
                }
            }
        }
        return instance;
    }

    public SctxProxyManager() {
        this.initialHostPending = true;
        this.hostEnabled = true;
        this.initialized = false;
        this.cloudConfigLoaded = false;
        this.shareApiBase = SctxEndpoints.getShareApiBase();
        this.selectIntersectionTime = -1;
    }

    private void loadCloudConfig(Context context) {
        try {
            SLog.i("sctxProxy", "loadCloudConfig", "");
            CloudControlRequest request = new CloudControlRequest(context);
            // The returned CloudResult's data is read below as a UrlPatternResponse.
            CloudResponse result = (CloudResult) request.execute();

            if (result != null) {
                int code = result.code;
                UrlPatternResponse response = (UrlPatternResponse) result.data;

                // Code 10000 is the success code; only then is the whitelist replaced and the bean
                // cached for the next start.
                if (code == 10000) {
                    UrlPatternBean bean = response.getUrlPattern();
                    if (bean != null) {
                        SLog.w("sctxProxy", "responseSuccess", bean.toString());
                        setWhitelist(bean.getWhiteUrls());
                        // Stored under the same keys that loadCachedConfig reads back.
                        SctxCacheStore.save(context, "sctx_proxy", "sctx_proxy_content", bean);
                    }
                } else {
                    SLog.w("sctxProxy", "responseError", "errorCode:" + code + "|errorMsg:" + result.message);
                }
            }

        } catch (SctxException sctxException) {
            SExceptionLog.e("sctxProxy", "loadCloudInfo", sctxException);
        }

    }

    private void refreshCloudConfigAsync(Context context) {
        // Hands the network load to ThreadPoolManager's executeOnMainThread instead of running it
        // inline in initCloudConfig.
        ThreadPoolManager.getInstance().executeOnMainThread(() -> this.loadCloudConfig(context));
    }

    private void loadCachedConfig(Context context) {
        String content = SctxCacheStore.load(context, "sctx_proxy", "sctx_proxy_content");
        // When fromJson yields no bean, the whitelist stays as it was.
        UrlPatternBean bean = SctxUtils.fromJson(content, UrlPatternBean.CREATOR);
        if (bean != null) {
            setWhitelist(bean.getWhiteUrls());
            SLog.i("sctxProxy", "getConfigCache", bean.toString());
        } else {
            SLog.w("sctxProxy", "getConfigCacheFail", "");
        }
    }

    public synchronized void initCloudConfig(Context context) {
        if (this.cloudConfigLoaded) return;
        this.cloudConfigLoaded = true;
        // Cache first, so requests have a whitelist before the cloud reply arrives and replaces
        // it.
        this.loadCachedConfig(context);
        this.refreshCloudConfigAsync(context);
    }

    public void initialize(Context context) {
        // Not synchronized itself; initCloudConfig has its own guard, so a racing second call does
        // no extra loading.
        if (this.initialized) return;
        this.initCloudConfig(context);
        this.initialized = true;
    }

    public RouteIntersectionInfo getCurrentIntersection() {
        return currentIntersection;
    }

    public void setCurrentIntersection(RouteIntersectionInfo info) {
        this.currentIntersection = info;
    }

    public void handleIntersectionPayload(String payload) {
        try {
            // An empty payload invalidates the current intersection; dispatchIntersection then
            // tells the listener and clears it.
            if (TextUtils.isEmpty(payload)) {
                if (currentIntersection != null) {
                    currentIntersection.isValid = false;
                    this.dispatchIntersection(currentIntersection);
                }
                return;
            }

            JSONObject jsonObject = new JSONObject(payload);
            JSONObject intersectionJson = jsonObject.optJSONObject("intersectionData");
            RouteIntersectionInfo info = RouteIntersectionUtil.parse(intersectionJson);

            if (info != null) {
                LocationTracker tracker = LocationTracker.getInstance(SCTXConfig.getApplicationContext());
                // requireNonNull turns a missing tracker into an exception, which the catch below
                // handles by clearing the current intersection.
                if (RouteIntersectionUtil.isValid(info, Objects.requireNonNull(tracker).getLocation())) {
                    info.isValid = true;
                    this.dispatchIntersection(info);
                    SLog.i("sctxNewCal", "setPayloadInfo", "接驾 返回路口切换数据透给业务");
                    return;
                }
            }
            // Unparsable data or a failed location check drops the current intersection without
            // notifying the listener.
            setCurrentIntersection((RouteIntersectionInfo) null);
            SLog.i("sctxNewCal", "setPayloadInfo", "接驾 返回路口切换数据异常或 已离开路口");

        } catch (Exception e) {
            setCurrentIntersection((RouteIntersectionInfo) null);
            SExceptionLog.e("sctxNewCal", "setPayloadInfo", e);
        }
    }

    public void installNaviProxy(Context context) {
        try {
            // The flag is set only after registration succeeds, so a failed attempt is tried again
            // on the next call.
            if (this.proxyInstalled) return;
            AMapNavi navi = AMapNavi.getInstance(context);
            navi.setNaviNetworkProxy(new NaviProxyCallback(context));
            this.proxyInstalled = true;
        } catch (Exception e) {
            SExceptionLog.e("sctxProxy", "init", e);
        }
    }

    public CopyOnWriteArrayList<String> getWhitelist() {
        return whitelist;
    }

    private void setWhitelist(CopyOnWriteArrayList<String> list) {
        this.whitelist = list;
    }

    /**
     * Notifies the listener first, then records info as current when valid or clears it when
     * invalid; a null info reaches the listener but leaves the current one as it was.
     */
    public void dispatchIntersection(RouteIntersectionInfo info) {
        if (this.intersectionListener != null) {
            SLog.i("sctxNewCal", "onRouteIntersection", info != null ? info.toString() : "sectionInfo is null");
            this.intersectionListener.onRouteIntersection(info);
        }
        if (info != null) {
            setCurrentIntersection(!info.isValid ? null : info);
        }
    }

    public void setIntersectionListener(DriverRouteManager.OnRouteIntersectionListener listener) {
        this.intersectionListener = listener;
    }


    /**
     * Stamps the time so the choice goes out only with a pickup request made within 1000 ms: if it
     * is set at 5000, a request at 5800 (800 ms) carries it and clears it, while one at 6200 (1200
     * ms) skips it but keeps it until it is replaced.
     */
    public void updateNextPayload(String nextPayload) {
        this.nextPayload = nextPayload;
        this.selectIntersectionTime = System.currentTimeMillis();
    }

    /**
     * Builds the same payload JSON as getExtRequestParamByPath, but without the whitelist check:
     * common.sdkTraceId when a trace id exists, and for pickup the pending intersection pair
     * within the time window. Any exception is swallowed and whatever was put so far is returned,
     * at minimum "{}".
     */
    public String buildPayloadInfo(boolean isPickUp) {
        JSONObject jsonObject = new JSONObject();
        String calUid;
        try {
            calUid = SLogCore.getInstance().getCalculateUUid();
            if (!TextUtils.isEmpty(calUid)) {
                JSONObject innerObj = new JSONObject();
                innerObj.put("sdkTraceId", calUid);
                jsonObject.put("common", innerObj);
            }
            if (isPickUp) {
                long currentTime = System.currentTimeMillis();
                SLog.i("sctxNewCal", "getPayloadInfo", "接驾 获取额外路口参数 currentTime is " + currentTime + "; selectIntersectionTime is " + selectIntersectionTime);

                if (nextPayload != null && currentTime - selectIntersectionTime <= 1000) {
                    JSONObject interSectionObj = new JSONObject();
                    interSectionObj.put("currPayload", currentIntersection.getCurrLoc().getPayload());
                    interSectionObj.put("nextPayload", nextPayload);

                    jsonObject.put("intersectionData", interSectionObj);
                    selectIntersectionTime = -1;
                    nextPayload = null;
                }
            }

        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * Inner class, so it reads and updates the manager's whitelist, intersection and pending
     * payload directly.
     */
    public class NaviProxyCallback implements AMapNaviNetWorkProxy {
        private final Context context;

        public NaviProxyCallback(Context context) {
            this.context = context;
        }

        @Override
        public Map<String, String> getExtRequestParamByPath(String path, String payload) {
            try {
                Map<String, String> mapInfo = new HashMap<>();
                // cpProduct is added to every request's parameters when it is configured.
                if (!SctxUtils.isEmpty(RequestConstants.CP_PRODUCT)) {
                    mapInfo.put("cpProduct", RequestConstants.CP_PRODUCT);
                }
                JSONObject payloadJson = new JSONObject();

                // The intersection pair is added only for a whitelisted pickup path with a current
                // intersection and a payload set within the last 1000 ms; sending it consumes it.
                if (ProxyPathUtil.isPickupDrivingInList(path, SctxProxyManager.this.whitelist)) {
                    long currentTime = System.currentTimeMillis();
                    DriverLogger.logEvent(1, true, false, "SCTXProxyManager", null, -1, "getExtRequestParamByPath",
                            "接驾 获取额外路口参数 currentTime is " + currentTime + "; selectIntersectionTime is " + selectIntersectionTime);
                    if (nextPayload != null && currentIntersection != null && currentTime - selectIntersectionTime <= 1000) {
                        JSONObject interSectionObj = new JSONObject();
                        interSectionObj.put("currPayload", currentIntersection.getCurrLoc().getPayload());
                        interSectionObj.put("nextPayload", nextPayload);
                        payloadJson.put("intersectionData", interSectionObj);
                        selectIntersectionTime = -1;
                        nextPayload = null;
                        DriverLogger.logEvent(1, true, false, "SCTXProxyManager", null, -1, "getExtRequestParamByPath",
                                "接驾 获取额外路口参数 ");
                    } else {
                        DriverLogger.logEvent(1, true, false, "SCTXProxyManager", null, -1, "getExtRequestParamByPath",
                                "接驾 获取额外路口参数 ");
                    }
                }

                // The trace id goes to all three route paths whether or not they are whitelisted.
                if (ProxyPathUtil.isPickupDrivingPath(path) || ProxyPathUtil.isTripDrivingPath(path) || ProxyPathUtil.isGuidePath(path)) {
                    String calUid = SLogCore.getInstance().getCalculateUUid();
                    if (!TextUtils.isEmpty(calUid)) {
                        JSONObject innerObj = new JSONObject();
                        innerObj.put("sdkTraceId", calUid);
                        payloadJson.put("common", innerObj);
                    }
                }

                // The payload parameter is URL-encoded UTF-8 JSON and is left out when empty; a
                // trip request with trace id abc gets the encoding of
                // {"common":{"sdkTraceId":"abc"}}.
                if (payloadJson.length() > 0) {
                    mapInfo.put("payload", URLEncoder.encode(payloadJson.toString(), "UTF-8"));
                }

                return mapInfo;
            } catch (Exception e) {
                DriverLogger.logEventWithError(3, true, false, "SCTXProxyManager", null, -1, "getExtRequestParamByPath",
                        "接驾 返回路口数据 异常 ", e);
            }
            // Reached only when building the parameters throws.
            return null;
        }

        @Override
        public String getHostByPath(String path, String payload) {
            // The first call decides, once, whether rerouting is on: only when the captured share
            // API base is non-empty.
            if (SctxProxyManager.this.initialHostPending) {
                SctxProxyManager.this.initialHostPending = false;
                SctxProxyManager.this.hostEnabled = !TextUtils.isEmpty(SctxProxyManager.this.shareApiBase);
            }

            if (SctxProxyManager.this.hostEnabled
                    && ProxyPathUtil.isInWhitelist(path, SctxProxyManager.this.whitelist)) {

                // openRequestID tags the request log; when the payload lacks it or is not JSON, 0
                // is logged.
                int reqId = 0;
                try {
                    JSONObject jsonObject = new JSONObject(payload);
                    reqId = jsonObject.getInt("openRequestID");
                } catch (JSONException e) {
                }
                if (ProxyPathUtil.isPickupDrivingPath(path)) {
                    SLogCore.getInstance().calculateLog("pickupDrivingRequest", reqId);
                } else if (ProxyPathUtil.isTripDrivingPath(path)) {
                    SLogCore.getInstance().calculateLog("tripDrivingRequest", reqId);
                } else if (ProxyPathUtil.isGuidePath(path)) {
                    SLogCore.getInstance().calculateLog("guideRequest", reqId);
                }
                // Whitelisted paths go to the share API base; any other path, or any path once
                // rerouting is off, gets null.
                return SctxProxyManager.this.shareApiBase;
            }
            return null;
        }


        @Override
        public void onRequestResultProxyCallBack(String path) {
            SLog.i("sctxProxy", "onRequestResultProxyCallBack", path);
        }

        @Override
        public void onResponseExtParam(String path, String response, String payload) {

            try {
                int reqPayLoadBodyId = 0;

                try {
                    // Reads openRequestID the same way as getHostByPath, so the response log pairs
                    // with its request log.
                    JSONObject jsonObject = new JSONObject(payload);
                    reqPayLoadBodyId = jsonObject.getInt("openRequestID");
                } catch (JSONException e) {
                }
                if (ProxyPathUtil.isPickupDrivingPath(path)) {
                    SLogCore.getInstance().calculateLog("pickupDrivingResponse", reqPayLoadBodyId);
                } else if (ProxyPathUtil.isTripDrivingPath(path)) {
                    SLogCore.getInstance().calculateLog("tripDrivingResponse", reqPayLoadBodyId);
                } else if (ProxyPathUtil.isGuidePath(path)) {
                    SLogCore.getInstance().calculateLog("guideResponse", reqPayLoadBodyId);
                }

                // Same handling as handleIntersectionPayload, except that the location tracker
                // comes from the callback's context.
                if (ProxyPathUtil.isPickupDrivingInList(path, SctxProxyManager.this.whitelist)) {
                    if (TextUtils.isEmpty(response)) {
                        if (getCurrentIntersection() != null) {
                            getCurrentIntersection().isValid = false;
                            dispatchIntersection(getCurrentIntersection());
                        }
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject intersectionJson = jsonObject.optJSONObject("intersectionData");
                    RouteIntersectionInfo info = RouteIntersectionUtil.parse(intersectionJson);

                    if (info != null) {
                        LocationTracker tracker = LocationTracker.getInstance(this.context);
                        if (RouteIntersectionUtil.isValid(info, Objects.requireNonNull(tracker).getLocation())) {
                            info.isValid = true;
                            dispatchIntersection(info);
                            DriverLogger.logEvent(1, true, false, "SCTXProxyManager", null, -1, "onResponseExtParam",
                                    "接驾 返回路口切换数据透给业务");
                            return;
                        }
                    }

                    setCurrentIntersection((RouteIntersectionInfo) null);
                    DriverLogger.logEvent(1, true, false, "SCTXProxyManager", null, -1, "onResponseExtParam",
                            "接驾 返回路口切换数据异常或 已离开路口");
                }

            } catch (Exception e) {
                // Any failure, including malformed response JSON, clears the current intersection.
                setCurrentIntersection((RouteIntersectionInfo) null);
                DriverLogger.logEventWithError(3, true, false, "SCTXProxyManager", null, -1, "onResponseExtParam",
                        "接驾 返回路口数据 异常 " + response, e);
            }
        }
    }
}
