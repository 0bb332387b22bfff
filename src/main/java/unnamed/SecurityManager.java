/*
 * Singleton that starts a security SDK and then feeds it driver-side data. Start-up runs init or a
 * foreground hook, then initSdk, which checks the cloud switch. It then moves to a pool thread to
 * check city info and network, and requestModelAndConfig sends the model request.
 * handleModelConfigResult then calls startSecurityService, whose activeCallback later sets loaded
 * and serviceActive. Once hasInited, loaded and serviceActive are all true, several paths forward
 * data to SecurityDispatcher: sensor readings, location, ASR results, audio frames and order
 * states. Status is reported through the ReportSender from dependencies, so init must run first to
 * set dependencies.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.autonavi.utils.device.NetworkUtil;
import com.sophon.securitydefence.bean.ASRSampleInfo;
import com.sophon.securitydefence.bean.AudioRecorderAttributes;
import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.service.SecurityDefenceConfig;
import com.sophon.securitydefence.service.SecurityDefenceDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全SDK管理类
 */
public class SecurityManager {
    /**
     * Monitor that guards retryCount, so concurrent isAvailable calls count reactivation attempts
     * one at a time.
     */
    private final Object lock = new Object();
    /**
     * Set only in innerInit, once the model request has been issued, and nothing in this class
     * sets it back to false.
     */
    private volatile boolean hasInited;
    /**
     * Set by activeCallback.onLoad once the SDK has loaded; gates activation, data forwarding and
     * setAsrDisable.
     */
    private volatile boolean loaded;
    /**
     * True after activeCallback.onStart, and false again after onError or onStop.
     */
    private volatile boolean serviceActive;
    /**
     * Counts reactivation attempts made by isAvailable, which stops trying after 10.
     */
    private int retryCount = 0;
    private SdkDependencies dependencies;
    private Context appContext;
    private RecordStateListener configCallback;
    /**
     * ASR switch taken from the server's openASR flag through updateActiveState; setAsrDisable
     * does nothing while it is false.
     */
    private volatile boolean enabled;
    private ASRSampleRecorder asrRecorder;

    private SensorHelper sensorHelper;
    /**
     * Lets retryRequest re-send the model request once; from the second failure on, the service
     * starts in fallback mode.
     */
    private final AtomicInteger requestRetryCount = new AtomicInteger(0);
    /**
     * Limits the model-directory deletion on error 1002 to the first time that error arrives.
     */
    private final AtomicInteger modeDeleteCount = new AtomicInteger(0);
    /**
     * Result of the last memory check in activateSecurity; setAsrDisable reports mode 2 while it
     * is false.
     */
    private volatile boolean memoryAvailable = true;
    /**
     * Set when the server answers code 1006 and the config md5 is unchanged; onForegroundInit
     * consumes it and requests again.
     */
    private volatile boolean pendingReinit;
    /**
     * Time of the last initSdk or startSecurityService; zero until then, which keeps
     * onAppForegroundTryInit from acting.
     */
    private volatile long lastInitTime;
    /**
     * Last order state sent to the SDK for each order id, guarded by its own monitor; cleared when
     * recording stops so the next trip's states are sent again.
     */
    private final HashMap<String, Integer> orderStates = new HashMap<>();
    /** The latest state of each order from the order events, sent or not (CityInfo.getOrderState). */
    final Map<String, Integer> eventStates = java.util.Collections.synchronizedMap(new HashMap<>());
    /**
     * Built lazily by getMemoryConfig and then kept for the life of the singleton.
     */
    private MemoryConfig memoryConfig;
    /**
     * Parsed in setAudioRecordSequenceInfo; while it is null, putAsrSampleData and putAudioData
     * drop their frames.
     */
    private volatile OrderInfo2 audioRecordSequenceInfo;

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the singleton
     * is built once and lazily.
     */
    private static class InstanceHolder {
        private static final SecurityManager instance = new SecurityManager();

        static SecurityManager getInstance() {
            return instance;
        }
    }

    private SecurityManager() {

    }

    /**
     * 获取单例
     *
     * @return SecurityManager
     */
    public static SecurityManager getInstance() {
        return SecurityManager.InstanceHolder.getInstance();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param sdkDependencies 必要抽象
     */
    public void init(Context context, SdkDependencies sdkDependencies) {
        // Context and dependencies are stored before the shouldInit check, so log, sendRequest and
        // the getters work even when init is skipped.
        this.appContext = context;
        this.dependencies = sdkDependencies;
        if (!shouldInit()) {
            return;
        }
        initSdk();
    }

    /**
     * 重新尝试初始化
     */
    public void onForegroundInit() {
        // A pending re-request skips the init checks and goes straight to the model request,
        // because hasInited is already true in that case.
        if (pendingReinit) {
            pendingReinit = false;
            requestModelAndConfig();
        } else if (shouldInit()) {
            initSdk();
        }
    }

    private void initSdk() {
        // Stamped here so onAppForegroundTryInit can measure the re-init interval even when the
        // cloud switch stops init.
        lastInitTime = System.currentTimeMillis();

        MemoryConfig memoryConfig = getMemoryConfig();
        boolean isCloudControlOn = memoryConfig.isCloudEnable();
        log("SecurityManager#init isCloudEnable: " + isCloudControlOn);
        // With the cloud switch off, init status 1 is reported and hasInited stays false, so a
        // later foreground call can try again.
        if (!isCloudControlOn) {
            //云控未开启不进行初始化
            log("SecurityManager# 司机端云控未开启不执行初始化");
            //上报状态
            int status = 1;
            reportInit(status);

            StatusReporter statusReporter = getStatusReporter();
            statusReporter.report(getContext());
            return;
        }
        // City info is read on the calling thread and handed to the pool task, which does the
        // network check and request off this thread.
        final CityInfo cityInfo = getCityInfo();
        ThreadPools.get().executor().execute(() -> initWithConfig(cityInfo));
    }

    private void initWithConfig(final CityInfo cityInfo) {
        String lastCityCode = cityInfo.getCityCode();
        log("SecurityManager#init cityCode: " + lastCityCode);
        //判断城市code、司机端登录状态、司机端定位权限是否正常
        if (!cityInfo.isAvailable() || TextUtils.isEmpty(lastCityCode)) {
            log("SecurityManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行初始化");
            reportInit(2);
            return;
        }
        //初始化SDK
        innerInit();
        // AudioDispatcher.start runs even when innerInit returned early, for example with no
        // network.
        AudioDispatcher.start();
    }

    /**
     * Requires all three flags; the sensor and location callbacks drop data until it holds.
     */
    private synchronized boolean checkReady() {
        return hasInited && loaded && serviceActive;
    }

    /**
     * Synchronized on this, the same monitor as innerInit, requestModelAndConfig,
     * startSecurityService and getMemoryConfig.
     */
    private synchronized boolean shouldInit() {
        if (hasInited) {
            log("SecurityManager# Already initialized ....");
            return false;
        }
        CityInfo cityInfo = getCityInfo();
        return cityInfo.isAvailable();
    }

    private synchronized void innerInit() {
        log("SecurityManager#innerInit");
        // Rechecked under the monitor because initWithConfig runs on a pool thread, and two init
        // paths can both pass shouldInit before either sets the flag.
        if (hasInited) {
            log("SecurityManager# 安全SDK初始化失败了 innerInit mHasInited标记等于true请冷启动重试");
            return;
        }
        // Returning here leaves hasInited false, so the next foreground call may init again.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            log("SecurityManager# 安全SDK初始化，无网");
            return;
        }
        requestModelAndConfig();
        // Set once the request has been sent, not once it succeeds; a failed answer leaves
        // hasInited true and loaded false, which onAppForegroundTryInit handles by requesting
        // again.
        hasInited = true;
    }

    /**
     * Passed to the SDK delegate in startSecurityService; its callbacks alone move loaded and
     * serviceActive.
     */
    private final ActiveCallback activeCallback = new ActiveCallback() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
            serviceActive = false;
            log("SecurityManager# 安全SDK错误 code: " + errorCode + " msg: " + errorMsg);
            // The counter rises only for code 1002. The first such error gives a count of 1 and
            // deletes the model directory; a second gives 2 and skips the deletion.
            if (errorCode == 1002 && modeDeleteCount.incrementAndGet() <= 1) {
                log("SecurityManager# 安全SDK错误 删除 Mode DecoDir 文件");
                FileUtils2.deleteDirectory(SecurityConfigManager.getInstance().getModelDir());
            }
            ErrorReporter.reportError("SDSDK", "activeFail", errorMsg, errorCode + "");
        }

        @Override
        public void onLoad() {
            super.onLoad();
            log("SecurityManager# 安全SDK初始化成功 SecurityServiceDelegate onLoad currentThread:" + Thread.currentThread());
            // Set before the reports, so anything that checks readiness after this point sees the
            // SDK as loaded.
            loaded = true;
            reportInit(0);
            //等待SDK加载之后再注册监听
            requestConfig(0);

            //注册监听者
            if (configCallback == null) {
                configCallback = new RecordStateListener() {
                    @Override
                    public void onRecordStart(String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStart orderId:" + orderId);
                        // Recording start turns on activation, sensor capture and the ASR
                        // listener; onRecordStop undoes each of these in the same order.
                        activateSecurity();
                        //开始启动传感器采集
                        startSensorListening();
                        //开始监听CRO ASR识别结果
                        registerAsrCallback();
                    }

                    @Override
                    public void onRecordStop(String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStop orderId:" + orderId);
                        deactivate();
                        //停止传感器采集
                        stopSensorListening();
                        //停止监听CRO ASR识别结果
                        unregisterAsrCallback();
                        // Clearing under the map's monitor keeps this from racing the checks in
                        // putOrderInfo and onAjxOrderStateChange.
                        synchronized (orderStates) {
                            orderStates.clear();
                        }
                    }
                };
                //添加到行程监听
                getAppInfo().register(configCallback);
            }

            // The recorder is created once and takes the value of enabled at this moment.
            if (asrRecorder == null) {
                asrRecorder = new ASRSampleRecorder();
                asrRecorder.setEnabled(enabled);
                getAppInfo().bindRecorder(asrRecorder);
                getAppInfo().register(asrRecorder);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            log("SecurityManager# 安全SDK激活成功 ");
            // Activation completes here: the service is marked active, active status 0 is
            // reported, and the current order is re-sent, since events that arrived earlier may
            // have been dropped.
            serviceActive = true;
            reportActive(0);

            //安全SDK激活成功 putOrderInfo
            putOrderInfo();
        }

        @Override
        public void onStop() {
            super.onStop();
            serviceActive = false;
            log("SecurityManager# 安全SDK停止服务 ");
        }
    };

    /**
     * 获取appInfo
     *
     * @return appinfo
     */
    public AppInfoProvider getAppInfo() {
        return dependencies.getAppInfoProvider();
    }

    /**
     * StatusReporter
     *
     * @return StatusReporter
     */
    public StatusReporter getStatusReporter() {
        return dependencies.getStatusReporter();
    }

    /**
     * 获取请求客户端
     *
     * @return RequestClient
     */
    public RequestClient getRequestClient() {
        return dependencies.getRequestClient();
    }

    /**
     * 获取GpsTracker
     *
     * @return GpsTracker
     */
    public GpsTracker getGpsTracker() {
        return dependencies.getGpsTracker();
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 获取城市信息
     *
     * @return CityInfo
     */
    public CityInfo getCityInfo() {
        return dependencies.getCityInfo();
    }

    /**
     * 初始化状态上报 0 成功 1 云控关闭 2 司机端未登录或未获取到城市编码
     */
    public void reportInit(int status) {
        uploadInitStatus(status, "");
    }

    /**
     * 更新ASR开关状态
     *
     * @param enabled ASR是否开启
     */
    public void updateActiveState(boolean enabled) {
        // Turning ASR off also triggers a status report through the StatusReporter.
        this.enabled = enabled;
        if (!enabled) {
            StatusReporter statusReporter = getStatusReporter();
            statusReporter.report(getContext());
        }
    }

    private void startSensorListening() {
        // The helper is created on first use with the app context and then reused;
        // stopSensorListening only unregisters it.
        if (sensorHelper == null) {
            sensorHelper = new SensorHelper(appContext);
        }
        sensorHelper.registerListener(sensorCallback);
    }

    private void stopSensorListening() {
        if (sensorHelper != null) {
            sensorHelper.unregisterListener();
        }
    }

    /**
     * Each callback drops readings that are null, do not have exactly three values, or arrive
     * before checkReady holds; kept readings are stamped with the wall-clock time of receipt.
     */
    private SensorHelper.SensorListener sensorCallback = new SensorHelper.SensorListener() {
        @Override
        public void onAccelerometerData(float[] values) {
            //校验
            if (values == null || values.length != 3) {
                return;
            }
            if (!checkReady()) {
                return;
            }
            SecurityDispatcher.dispatchAccelerometerData(values, System.currentTimeMillis());
        }

        @Override
        public void onGyroscopeData(float[] values) {
            //校验
            if (values == null || values.length != 3) {
                return;
            }
            if (!checkReady()) {
                return;
            }
            SecurityDispatcher.dispatchGyroscopeData(values, System.currentTimeMillis());
        }

        @Override
        public void onMagneticFieldData(float[] values) {
            //校验
            if (values == null || values.length != 3) {
                return;
            }
            if (!checkReady()) {
                return;
            }
            SecurityDispatcher.dispatchMagneticFieldData(values, System.currentTimeMillis());
        }
    };

    /**
     * 定位回调
     *
     * @param location 定位信息
     */
    public void onLocationChanged(Location location) {
        // A null location, or one that arrives before the SDK is ready, is dropped.
        if (location == null) {
            return;
        }
        if (!checkReady()) {
            return;
        }
        GpsInfo info = new GpsInfo(location, System.currentTimeMillis());
        SecurityDispatcher.putGpsInfo(info);
    }

    /**
     * 注册Asr回调
     */
    private void registerAsrCallback() {
        AsrListenerService listenerService = ServiceLocator.getService(AsrListenerService.class);
        listenerService.addListener(asrCallback);
    }

    /**
     * Kept as one instance so removeListener receives the same object that addListener registered.
     */
    private final AsrCallback asrCallback = s -> onAsrResult(s);

    /**
     * 注销
     */
    private void unregisterAsrCallback() {
        AsrListenerService service = ServiceLocator.getService(AsrListenerService.class);
        service.removeListener(asrCallback);
    }

    /**
     *  处理模型、配置请求回调。
     */
    private void handleModelConfigResult(String configMd5, int statusCode, String body) {
            try {
                log("SecurityManager# 服务模型拉取接口返回结果 requestModelAndConfig code: " + statusCode + " response: " + body);
                // Stays true unless one of two things happens. Either HTTP 200 arrives with code
                // 1, 5900, 5901 or 5902 and a data object, or code 1006 arrives with an unchanged
                // config md5.
                boolean needRetry = true;
                     if (statusCode == 200) {
                        JSONObject respObj = new JSONObject(body);
                        int code = respObj.optInt("code");
                        // Example: HTTP 200 with code 5900 and data {"openASR":true} calls
                        // startSecurityService(200, body, true). Code 1 without a data object
                        // falls through to retry and reports no error.
                        if (code == 1 || code == 5902 || code == 5900 || code == 5901) {
                            JSONObject jsonObject = respObj.optJSONObject("data");
                            if (jsonObject != null) {
                                boolean openASR = jsonObject.optBoolean("openASR");
                                needRetry = false;
                                startSecurityService(statusCode, body, openASR);
                            }
                        } else if (code == 1006) {
                            ConfigService configService = ServiceLocator.getService(ConfigService.class);
                            Config config = configService.getConfigManager().getConfig();
                            String md5 = config.getMd5();
                            // configMd5 is the config md5 captured when the request was sent.
                            // Equality means the local config did not change while the request was
                            // in flight.
                            if (md5 != null && md5.equals(configMd5)) {
                                //配置文件未发生变化 标记下次重新请求
                                pendingReinit = true;
                                needRetry = false;
                            }
                        } else {
                            ErrorReporter.reportError("SDSDK", "activeFail", "load mode config fail", code + "");
                        }
                    }
                //失败重试
                if (needRetry) {
                    // Failure reports getConfig status 5, then either re-requests or falls back,
                    // depending on requestRetryCount.
                    getInstance().requestConfig(5);
                    retryRequest();
                }
            } catch (Exception e) {
                // A parse error reports init status 6 and still starts the service with status -1,
                // no body and ASR off.
                getInstance().uploadInitStatus(6, e.toString());
                //兜底 仍然初始化安全SDK
                startSecurityService(-1, null, false);
                ErrorReporter.reportError("SDSDK", "activeFail", ErrorReporter.getStackTraceString(e), "-1");
            }
    }


    private void retryRequest() {
        // Example: the first failure brings the count to 1 and re-requests; the second brings it
        // to 2 and starts the fallback service. Nothing in this class resets the count.
        if (requestRetryCount.incrementAndGet() <= 1) {
            log("SecurityManager#retryRequest");
            requestModelAndConfig();
        } else {
            startSecurityService(-1, null, false);
        }
    }

    /**
     * 请求服务模型和配置
     */
    private synchronized void requestModelAndConfig() {
        String currentConfigMd5 = SecurityConfigManager.getInstance().getConfigMd5();
        String modelMd5 = SecurityConfigManager.getInstance().getModelMd5();
        log("SecurityManager#requestModelAndConfig " + "本地配置文件MD5 configMd5: " + currentConfigMd5 + " 本地模型文件MD5 modeMd5: " + modelMd5 + "," + Thread.currentThread());

        String version = SecurityDefenceService.getInstance().getVersion();
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        Config config = configService.getConfigManager().getConfig();
        // The config md5 read now travels with the callback, so the handler can compare it with
        // the md5 current when the answer arrives.
        String md5 = config.getMd5();

        SecurityManager.getInstance().getRequestClient().requestModel(currentConfigMd5, modelMd5, version, (statusCode, body) -> handleModelConfigResult(md5, statusCode, body));
    }

    /**
     * 启动安全SDK
     */
    private synchronized void startSecurityService(int service_status, String response, boolean asrOpen) {
        log("SecurityManager# 开启安全SDK ASR:" + asrOpen);
        boolean asr = asrOpen;
        // The server's openASR value becomes the ASR switch, and updateActiveState reports status
        // when it is off.
        updateActiveState(asr);
        lastInitTime = System.currentTimeMillis();
        //采样率和压缩方式写死
        final AudioRecorderAttributes audioRecorderAttributes = new AudioRecorderAttributes(8000, 1, 16);
        final SecurityDefenceCallback securityDefenceCallback = new SecurityDefenceCallback();
        // The delegate carries the HTTP status and body, which are -1 and null in fallback mode,
        // plus activeCallback, which later receives onLoad and onStart.
        SecurityDefenceDelegate securityDefenceDelegate = new SecurityDefenceDelegate(new InitResult2(service_status, response), securityDefenceCallback, activeCallback);
        ASRSampleInfo asrSampleInfo = new ASRSampleInfo();
        asrSampleInfo.enable = asr;
        SecurityDefenceConfig securityDefenceConfig = new SecurityDefenceConfig(audioRecorderAttributes, securityDefenceDelegate,
        asrSampleInfo, SecurityConfigManager.getInstance().getDefenceConfig());
        SecurityDispatcher.startService(securityDefenceConfig);
    }

    private void putOrderInfo() {
        CityInfo cityInfo = getCityInfo();
        String orderId = cityInfo.getOrderId();
        int orderState = cityInfo.getOrderState();
        // An empty order id or an order state of 0 means there is no trip to send.
        if (TextUtils.isEmpty(orderId) || orderState == 0) {
            log("SecurityManager# putOrderInfo 不执行因为订单ID和订单状态不合法 orderState： " + orderState + " orderId: " + orderId);
            return;
        }
        // The same orderId with the same state is sent only once until orderStates is cleared on
        // record stop.
        // The main thread's order events and the SDK's start callback both check and mark a state.
        synchronized (orderStates) {
            Integer oldOrderState = orderStates.get(orderId);
            if (oldOrderState != null && oldOrderState.equals(orderState)) {
                log("SecurityManager# putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
                return;
            }
            log("SecurityManager# putOrderInfo orderId: " + orderId + " orderState: " + orderState);
            //发送订单信息
            SecurityDispatcher.putOrderInfo(new OrderInfo(orderId, orderState, 0), System.currentTimeMillis());
            orderStates.put(orderId, orderState);
        }
    }

    public void onAjxOrderStateChange(String orderId, int orderState) {
        // Recorded before the availability check, so the latest state is kept even when it cannot
        // be sent yet.
        eventStates.put(orderId, orderState);
        // isAvailable may also start a reactivation attempt as a side effect.
        if (!isAvailable()) {
            log("SecurityManager#onAjxOrderStateChange putOrderInfo 失败了因为安全SDK未激活 orderState： " + orderState);
            return;
        }

        // The main thread's order events and the SDK's start callback both check and mark a state.
        synchronized (orderStates) {
            Integer oldOrderState = orderStates.get(orderId);
            if (oldOrderState != null && oldOrderState.equals(orderState)) {
                log("SecurityManager#onAjxOrderStateChange putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
                return;
            }
            log("SecurityManager#onAjxOrderStateChange putOrderInfo orderId: " + orderId + " orderState: " + orderState);
            //发送订单信息
            SecurityDispatcher.putOrderInfo(new OrderInfo(orderId, orderState, 0), System.currentTimeMillis());
            orderStates.put(orderId, orderState);
        }
    }

    /**
     * 开关
     */
    public void activateSecurity() {
        // Activation needs both init and SDK load; with memory control on and too little free
        // memory, it reports active status 1 and does not activate.
        if (!hasInited) {
            return;
        }
        if (!loaded) {
            return;
        }
        memoryAvailable = isMemoryAvailable();
        if (!memoryAvailable) {
            log("SecurityManager#activate isMemoryAvailable: false!");
            reportActive(1);
            return;
        }
        SecurityDispatcher.activate();
        Map<String, String> params = new HashMap<>();
        params.put("action", "security_service_active");
        sendRequest(params);
    }

    private boolean isMemoryAvailable() {
        // With memory control off, the check passes without reading device memory or sending the
        // memory log.
        boolean isMemoryControlEnable = getMemoryConfig().isMemoryControlEnable();
        if (!isMemoryControlEnable) {
            log("SecurityManager#activate isMemoryControlEnable: false!");
            return true;
        }

        boolean isMemAvailable = true;
        MemoryConfig memoryConfig = getMemoryConfig();
        ActivityManager.MemoryInfo memoryInfo = DeviceUtils2.getMemoryInfo(appContext);
        // When memory info cannot be read, the check passes and no log is sent.
        if (memoryInfo != null) {
            // Example: a limit of 200 gives 200 × 1024 × 1024 = 209,715,200 bytes; available
            // memory equal to or below that fails.
            long limitBytes = memoryConfig.memoryLimit * 1024L * 1024L;
            if (memoryInfo.availMem <= limitBytes) {
                //内存不足
                isMemAvailable = false;
            }

            //日志
            Map<String, String> params = new HashMap<>();
            params.put("action", "security_check_memory_available");
            params.put("totalMem", "" + memoryInfo.totalMem);
            params.put("availMem", "" + memoryInfo.availMem);
            params.put("mmLimitAnd", "" + memoryConfig.memoryLimit);
            params.put("isMemAvailable", isMemAvailable ? "1" : "0");
            sendRequest(params);
            if (!isMemAvailable) {
                ErrorReporter.reportError("SDSDK", "activeFail", "totalMem: " + memoryInfo.totalMem + "   availMem: " + memoryInfo.availMem + "   mmLimitAnd: " + memoryConfig.memoryLimit, "-1");
            }
        }
        return isMemAvailable;
    }

    /**
     * 关闭安全SDK
     */
    public void deactivate() {
        log("SecurityManager#deactivate");
        // Deactivation only requires init, not load or active state.
        if (!hasInited) {
            return;
        }
        SecurityDispatcher.deactivate();
        Map<String, String> params = new HashMap<>();
        params.put("action", "security_service_deactive");
        sendRequest(params);
    }

    /**
     * 退后台
     */
    public void onAppStopped() {
        // isAvailable is the gate here, so backgrounding while inactive may trigger a reactivation
        // attempt instead of a state report.
        if (!isAvailable()) {
            return;
        }
        log("SecurityManager# onActivityStopped ");
        SecurityDispatcher.reportActivityState(1, "");
    }

    /**
     * 回到前台
     */
    public void onAppStarted() {
        if (!isAvailable()) {
            return;
        }
        log("SecurityManager# onActivityStarted ");
        SecurityDispatcher.reportActivityState(2, "");
    }

    /**
     * Answers whether data may be sent to the SDK. When the SDK is inited and loaded but not
     * active, each call makes one activateSecurity attempt, up to 10 in total, and still returns
     * false. Activation only takes effect later, through onStart.
     */
    private boolean isAvailable() {
        if (!hasInited) {
            return false;
        }
        if (!loaded) {
            return false;
        }
        if (!serviceActive) {
            synchronized (lock) {
                // Example: calls 1 through 10 each try to activate; the 11th and later calls only
                // log.
                if (retryCount < 10) {
                    retryCount++;
                    log("SecurityManager# 安全SDK尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + retryCount);
                    activateSecurity();
                } else {
                    log("SecurityManager# 安全SDK激活次数到达上限不在尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + retryCount);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 回到前台 尝试去init
     */
    public void onAppForegroundTryInit() {
        // Example: a reinitIntervalSec of 300 needs more than 300,000 ms since the last init. A
        // lastInitTime of 0 means init never ran, so nothing happens.
        if (lastInitTime > 0 && System.currentTimeMillis() - lastInitTime > getMemoryConfig().reinitIntervalSec * 1000L) {
            //安全SDK多久去重新初始化一次
            if (shouldInit()) {
                log("SecurityManager# onAppForegroundTryInit init");
                initSdk();
            } else if (hasInited && !loaded) {
                //上次初始化失败的处理 需要重试
                log("SecurityManager# onAppForegroundTryInit initSecuritySDK");
                requestModelAndConfig();
            }
        }
    }

    /**
     * 接收到CRO ASR识别结果
     */
    private void onAsrResult(String asrResult) {
        try {
            // The context field holds JSON text, so it is parsed a second time. Missing extras,
            // localCroAsr or asr_res keys, or a missing ccrcResults, end in the catch below.
            JSONObject jsonObject = new JSONObject(asrResult);
            String context = jsonObject.optString("context");
            JSONObject contextObj = new JSONObject(context);
            JSONObject ccrcResults = contextObj.optJSONObject("ccrcResults");
            String dataId = ccrcResults.optString("dataId");
            JSONObject extras = ccrcResults.getJSONObject("extras");
            long tsNetwork = extras.optLong("ts");
            JSONObject localCroAsr = ccrcResults.getJSONObject("localCroAsr");
            JSONObject asrRes = localCroAsr.getJSONObject("asr_res");
            String result = asrRes.optString("result");
            log("SecurityManager#CRO ASR识别结果 result: " + result + ", ts: " + tsNetwork + " dataId: " + dataId);
            // The result is parsed and logged before the availability check, so results that
            // arrive while inactive still show up in the logs.
            if (!isAvailable()) {
                return;
            }
            log("SecurityManager#CRO ASR识别结果发送给安全SDK result: " + result + ", ts: " + tsNetwork + " dataId: " + dataId);
            SecurityDispatcher.putAsrResult(dataId, result, tsNetwork);
        } catch (Exception e) {
            log("SecurityManager#CRO ASR识别结果解析异常: " + e.getMessage());
        }
    }


    /**
     * 日志上报
     */
    public void log(String msg) {
        // Logging does nothing until init has stored dependencies, and also when there is no
        // ReportSender.
        if (dependencies == null) {
            return;
        }
        ReportSender reportSender = dependencies.getReportSender();
        if (reportSender != null) {
            reportSender.report(msg);
        }
    }

    /**
     * 获取录制SDK SampleInfo
     */
    public OrderInfo2 getAudioRecordSequenceInfo() {
        return audioRecordSequenceInfo;
    }

    public void putAsrSampleData(final TimedSamples audioFrame) {
        if (!isAvailable()) {
            return;
        }
        OrderInfo2 asrSampleInfo = getAudioRecordSequenceInfo();
        if (asrSampleInfo == null) {
            log("SecurityManager# putASRSampleData 失败 getAudioRecordSequenceInfo is null ");
            return;
        }

        // The segment index sent is one past the stored segment, the same as putAudioData and
        // setAsrDisable use.
        int sequence = asrSampleInfo.segment + 1;
        String orderId = asrSampleInfo.orderId;
        JSONObject objExtra = new JSONObject();
        try {
            objExtra.put("adcode", SecurityManager.getInstance().getCityInfo().getCityCode());
            // A null order id is replaced by a random UUID in the extras only; sampleId below
            // still uses the raw orderId.
            objExtra.put("orderId", orderId != null ? orderId : UUID.randomUUID().toString());
            objExtra.put("segmentIndex", sequence);
            objExtra.put("startTs", audioFrame.startTimeMillis);
            objExtra.put("endTs", audioFrame.endTimeMillis);
            objExtra.put("ts", audioFrame.endTimeMillis);
        } catch (JSONException e) {
            // A JSON error is only logged, and the sample is still sent with whatever extras were
            // filled in.
            log("SecurityManager# putASRSampleData e: " + e.getMessage());
        }
        String sampleId = orderId + "_" + UUID.randomUUID().toString(); //sampleId 一段ASR音频的唯一id
        SecurityDispatcher.putAsrSample(audioFrame.samples, audioFrame.count, audioFrame.startTimeMillis, audioFrame.endTimeMillis, sequence, sampleId, objExtra);
    }

    public void putAudioData(final TimedSamples audioFrame) {
        if (!isAvailable()) {
            return;
        }
        OrderInfo2 asrSampleInfo = getAudioRecordSequenceInfo();
        if (asrSampleInfo == null) {
            log("SecurityManager# putAudioData 失败 getAudioRecordSequenceInfo is null ");
            return;
        }

        int sequence = asrSampleInfo.segment + 1;
        SecurityDispatcher.putAudioData(audioFrame.samples, audioFrame.count, audioFrame.startTimeMillis, audioFrame.endTimeMillis, sequence);
    }

    /**
     * 上传SDK信息
     */
    public void uploadSdkInfo(String response) {
        // Each upload sends its action name, the given values and the SDK version through
        // sendRequest.
        Map<String, String> params = new HashMap<>();
        params.put("action", "uploadSdkInfo");
        params.put("values", response);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendRequest(params);
    }

    /**
     * 上传安全SDK ASR识别数据
     */
    public void uploadAsr(String response) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "uploadAsr");
        params.put("values", response);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendRequest(params);
    }

    /**
     * 上传压缩文件信息
     */
    public void uploadZipFile(String response) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "uploadZipFile");
        params.put("values", response);
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendRequest(params);
    }

    /**
     * 上报初始化状态
     */
    public void uploadInitStatus(int status, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "init");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        params.put("msg", msg);
        sendRequest(params);
    }

    /**
     * 安全SDK激活上报
     */
    public void reportActive(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "active");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendRequest(params);
    }

    /**
     * 上报配置获取状态
     */
    public void requestConfig(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getConfig");
        params.put("status", String.valueOf(status));
        params.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        sendRequest(params);
    }

    /**
     * 设置音频与ASR是否关闭标记
     */
    public void setAsrDisable(String response) {
        // Only runs when the SDK is inited and ASR is on; then it reports why the SDK cannot take
        // audio.
        if (!hasInited) {
            return;
        }
        if (!enabled) {
            return;
        }
        //0为正常模式 其他为disable原因
        int mode = 0;
        // Checks run in priority order. Example: loaded is true and memoryAvailable is false, so
        // mode is 2 even if serviceActive is also false.
        if (!loaded) {
            //mode 1 安全SDK未加载
            mode = 1;
        } else if (!memoryAvailable) {
            //mode 2 内存不足
            mode = 2;
        } else if (!serviceActive) {
            //mode 3 安全SDK未激活
            mode = 3;
        }
        // Mode 0 means the SDK is ready, so nothing is dispatched.
        if (mode == 0) {
            return;
        }
        // The order fields come from the response, not from audioRecordSequenceInfo; a response
        // that parses to null is ignored.
        OrderInfo2 asrSampleInfo = OrderInfo2.fromJson(response);
        if (asrSampleInfo == null) {
            return;
        }
        log("SecurityManager# setAudioRecordASRDisable: " + response);
        AudioRecordInfo audioRecordInfo = new AudioRecordInfo();
        audioRecordInfo.orderId = asrSampleInfo.orderId;
        audioRecordInfo.source = asrSampleInfo.source;
        audioRecordInfo.orderType = asrSampleInfo.orderType;
        audioRecordInfo.itinerarySign = asrSampleInfo.itinerarySign;
        audioRecordInfo.serviceType = asrSampleInfo.serviceType;
        audioRecordInfo.scenesType = asrSampleInfo.scenesType;
        audioRecordInfo.standardSource = asrSampleInfo.standardSource;
        audioRecordInfo.securityUrl = asrSampleInfo.securityUrl;

        audioRecordInfo.isFinished = false;
        audioRecordInfo.segmentIndex = asrSampleInfo.segment + 1;
        audioRecordInfo.mode = mode;

        audioRecordInfo.timestamp = System.currentTimeMillis();
        audioRecordInfo.type = "ASR";
        AudioDispatcher.dispatch(audioRecordInfo, null);
    }

    /**
     * 设置录音设置信息
     */
    public void setAudioRecordSequenceInfo(String response) {
        // A response that parses to null clears the stored info, and audio frames are then
        // dropped.
        audioRecordSequenceInfo = OrderInfo2.fromJson(response);
    }

    /**
     * Synchronized so that concurrent first callers build only one instance. Without config info,
     * default values are used.
     */
    private synchronized MemoryConfig getMemoryConfig() {
        if (memoryConfig != null) {
            return memoryConfig;
        }
        ConfigInfo configInfo = dependencies.getConfigInfo();
        if (configInfo != null) {
            memoryConfig = MemoryConfig.fromJson(configInfo.getMemoryConfigJson());
        } else {
            memoryConfig = new MemoryConfig();
        }
        return memoryConfig;
    }

    /**
     * Reads dependencies directly, so init must have run first; without a ReportSender the params
     * are dropped.
     */
    private void sendRequest(Map<String, String> params) {
        ReportSender requestClient = dependencies.getReportSender();
        if (requestClient == null) {
            return;
        }
        requestClient.send(params);
    }
}
