/*
 * Coordinates a CcrcService session for audio recording for a host that supplies a
 * ServiceProvider. attach stores the context and provider, may switch bizName, and calls
 * initIfEnabled, which schedules doInit on IoScheduler and registers a record-state listener and a
 * PCM consumer. doInit checks city info and calls the synchronized innerInit, which initializes
 * CcrcContext with configListener and prepares the service. Record start and stop drive activate
 * and deactivate. ccrcCallback.onInit writes initState and the retry count, which detect reads to
 * choose between forwarding a sample and retrying activation. Flags such as hasInited and
 * enabledForDevice are shared between worker threads and callbacks.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcContext;
import com.alibaba.security.ccrc.service.CcrcDetectResult;
import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CRO ASR管理器
 */
public class CroManager {

    /**
     * innerInit reads this when it obtains the service. attach replaces it before calling
     * initIfEnabled when the host config reports Ccrc as disabled. A change made after hasInited
     * is true has no effect until reactivateIfStale forces a new init.
     */
    public String bizName = "ccrc_gd_travelsafety_driving_recording";
    // CRO ASR实例
    public CcrcService ccrcService;
    // CRO ASR初始化状态
    public AtomicInteger initState = new AtomicInteger(-1);
    // ASR激活重试次数
    public final AtomicInteger activeRetryCount = new AtomicInteger(0);
    /**
     * Set only by attach. isMemoryAvailable, reactivateIfStale and the tenth-failure branch of
     * ccrcCallback all read it, so those paths depend on attach having run first.
     */
    public Context appContext;
    // 是否可用
    public volatile boolean croAvailable = true;
    // 上次初始化时间(毫秒),用于判断是否超过1小时需要重新初始化
    public volatile long lastInitTime;
    // 订单ID
    public String orderId = null;
    // 音频录制信息
    public volatile AudioRecordInfo2 audioRecordInfo;
    // CRO ASR配置监听器
    public final ConfigListenerHub configListener = new ConfigListenerHub(
            new ConfigListenerHub.ConfigListener() {
                @Override
                public void onConfigResponse(boolean enable) {
                    logDebug("CroManager#onConfigResponse isCroEnableForCurrentDevice:" + enable);
                    // configListener is handed to CcrcContext in innerInit. Until the first
                    // response arrives this stays false, so activate and detect return early even
                    // after hasInited is true.
                    enabledForDevice = enable;
                }
            });

    /**
     * Becomes true only as the last step of innerInit, after prepare, so a reader that sees true
     * can use ccrcService. reactivateIfStale sets it back to false to force a new init.
     */
    public volatile boolean hasInited;
    public volatile boolean enabledForDevice;

    public CroManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized. The JVM does
     * that once and thread-safely, so every getInstance call returns the same object.
     */
    public static final class SingletonHolder {
        public static final CroManager INSTANCE = new CroManager();

        public static CroManager getInstance() {
            return INSTANCE;
        }
    }

    public static CroManager getInstance() {
        return CroManager.SingletonHolder.getInstance();
    }

    /**
     * 业务需要提供代理类,赋予能力
     */
    public ServiceProvider serviceProvider;

    /**
     * Overlapping calls can each pass the unsynchronized hasInited check and schedule doInit.
     * innerInit rechecks the flag under its lock, so only the first call initializes.
     * registerConsumers runs on the calling thread at once, so record callbacks can reach activate
     * before the background init finishes; activate then only records the order id.
     */
    public final void initIfEnabled(Context context) {
        if (hasInited) {
            return;
        }
        CroConfig config = getMemoryConfig();
        if (!config.isCroEnabled()) {
            logDebug("CroManager#init isCroEnable: false!");
            return;
        }
        logDebug("CroManager#init called");
        IoScheduler.getInstance().execute(() -> doInit(context));
        registerConsumers();
    }

    /**
     * initState is -1 until ccrcCallback.onInit first reports, 0 after a failed activation and 1
     * after success. This method is therefore true for both -1 and 0.
     */
    public final boolean isInitPending() {
        return initState.get() != 1;
    }

    public final synchronized void innerInit(Context context) {
        logDebug("CroManager#innerInit mHasInited:" + hasInited);
        // This is stamped before the hasInited check, so even a call that returns early refreshes
        // the time that reactivateIfStale compares against.
        lastInitTime = System.currentTimeMillis();
        if (hasInited) {
            return;
        }
        logDebug("CroManager#CRO ASR innerInit startTime: " + System.currentTimeMillis());
        CcrcContext.init(context, configListener);
        // 设置日志打印级别
        CcrcContext.setLogEnable(isDebug());
        ccrcService = CcrcService.getService(bizName);
        ccrcService.enableRiskEncrypt(false);
        ccrcService.prepare();
        hasInited = true;
        logDebug("CroManager#CRO ASR innerInit endTime: " + System.currentTimeMillis());
    }

    /**
     * serviceProvider must be set here before any logDebug, config or city lookup, since those
     * dereference it. A null host config keeps the default bizName; only an explicit false from
     * isCcrcEnabled switches it.
     */
    public void attach(AppEnvironment2 appContext, ServiceProvider serviceProvider) {
        this.appContext = appContext.getContext();
        this.serviceProvider = serviceProvider;
        CroHostConfig config = serviceProvider.getHostConfig();
        if (config != null && !config.isCcrcEnabled()) {
            bizName = "ccrc_pre_gaode_drive_audio_erhuan";
        }
        initIfEnabled(this.appContext);
        EventReporter.initialize();
    }

    /**
     * The gates run in order: not inited, device disabled by config, then memory. updateOrderId
     * runs before them, so a new order is counted, and reported when the service cannot run, even
     * if activation is skipped. croAvailable keeps the memory verdict for onAudioRecordDisabled,
     * and a memory failure reports error 1.
     */
    public void activate(String orderId) {
        updateOrderId(orderId);
        if (!hasInited) {
            logDebug("CroManager#activateCcrcService mHasInited: false!");
            return;
        }
        if (!enabledForDevice) {
            logDebug("CroManager#activateCcrcService isCroEnableForCurrentDevice: false!");
            return;
        }
        croAvailable = isMemoryAvailable();
        if (!croAvailable) {
            CroStatusReporter.getInstance().reportError(this.orderId, 1);
            logDebug("CroManager#activateCcrcService isMemoryAvailableForCro: false!");
            return;
        }
        // An active session is torn down first. deactivate also sets this.orderId to null, so the
        // pid below comes from the parameter, not the field.
        if (ccrcService.isActivate()) {
            deactivate();
        }

        // A null order id gets a random UUID as pid. An empty string is passed through unchanged,
        // because only null is tested here.
        CcrcService.Config config = new CcrcService.Config.Builder().setPid(orderId == null ? UUID.randomUUID().toString() : orderId).build();
        try {
            // ccrcCallback receives the init outcome and writes initState. An exception thrown
            // here is only logged and leaves initState unchanged.
            ccrcService.activate(config, ccrcCallback);
        } catch (Exception e) {
            logDebug("CroManager#activateCcrcService exception: " + e);
        }
    }

    /**
     * orderId is cleared even when the service was never initialized. A later updateOrderId with
     * the same id then counts as a new order and resets the retry count.
     */
    public void deactivate() {
        this.orderId = null;
        logDebug("CroManager#deactivateCcrcService");
        if (!hasInited) {
            return;
        }
        try {
            ccrcService.deActivate();
        } catch (Exception e) {
            logDebug("CroManager#deactivateCcrcService exception: " + e);
        }
    }

    public final void updateOrderId(String orderId) {
        // Empty ids and the current id are ignored. Example: "A" then "A" changes nothing; "A"
        // then "B" stores "B", zeroes the retry count, clears the reporter's reported flag and
        // stamps activateTime.
        if (!TextUtils.isEmpty(orderId) && !orderId.equals(this.orderId)) {
            this.orderId = orderId;
            // 重置激活重试次数
            activeRetryCount.set(0);
            CroStatusReporter.getInstance().reported = false;
            activateTime = System.currentTimeMillis();
            // 如果hasInited为false或isCroEnableForCurrentDevice为false，则直接上报一次订单状态
            if (!hasInited || !enabledForDevice) {
                CroStatusReporter.getInstance().reportOrder(this.orderId);
            }
        }
    }

    public void detect(String orderId, CCRCRiskSample sample) {
        updateOrderId(orderId);
        logDebug("CroManager#detect orderId：" + orderId + ", sample: " + sample);
        if (!hasInited) {
            logDebug("CroManager#detect mHasInited: false");
            return;
        }
        if (!enabledForDevice) {
            logDebug("CroManager#detect isCroEnableForCurrentDevice: false!");
            return;
        }
        // While initState is -1 or 0, the sample is dropped and activation is retried instead.
        // Only failed onInit calls increment activeRetryCount. After ten failures detect stops
        // retrying until a new order id or a success resets the count.
        if (isInitPending()) {
            // 最大重试10次
            if (activeRetryCount.get() < 10) {
                logDebug("CroManager#detect croInitSuccess: " + initState.get() + ", mActiveRetryCount: " + activeRetryCount);
                activate(orderId);
            }
            return;
        }
        try {
            ccrcService.detect(sample);
        } catch (Exception e) {
            logDebug("CroManager#detect exception: " + e);
        }
    }

    /**
     * 激活失败且距上次初始化超过1小时时重新初始化
     */
    public void reactivateIfStale() {
        // Only a failed activation (initState 0) qualifies, and only after innerInit has stamped
        // lastInitTime.
        if (initState.get() != 0) {
            return;
        }
        if (lastInitTime <= 0) {
            return;
        }
        // 1L * 60 * 60 * 1000 is 3,600,000 ms, one hour. Clearing hasInited lets initIfEnabled
        // schedule doInit again, and innerInit then rebuilds ccrcService. initState stays 0 until
        // the next onInit.
        if (System.currentTimeMillis() - lastInitTime > 1L * 60 * 60 * 1000) {
            hasInited = false;
            initIfEnabled(appContext);
        }
    }

    /**
     * 业务层需要监听ccro的回调,监听回调的时候调这个方法
     */
    public void addListener(AsrCallback asrCallback) {
        // A listener added before init finishes is dropped without being queued, so callers must
        // wait for hasInited. clearListeners has no such gate.
        if (!hasInited) return;
        configListener.addListener(asrCallback);
    }

    public void removeListener(AsrCallback asrCallback) {
        if (!hasInited) return;
        configListener.removeListener(asrCallback);
    }

    public void clearListeners() {
        configListener.clearListeners();
    }

    /**
     * 业务需要提供当前必要的信息
     */
    public void updateTaskInfo(String recordId) {
        // The same record id feeds both OrderIdManager and AudioRecordInfo2.parse. The parsed info
        // is what getAudioRecordInfo returns.
        OrderIdManager.getInstance().parseOrderId(recordId);
        this.audioRecordInfo = AudioRecordInfo2.parse(recordId);
    }

    /**
     * 设置附加参数
     */
    public void setExtraParams(Map<String, String> extraParams) {
        // The parameters are discarded when the host provides no config.
        CroHostConfig config = serviceProvider.getHostConfig();
        if (config != null) {
            config.setExtraParams(extraParams);
        }
    }

    /**
     * Runs on an IoScheduler thread. Without usable city info it reports status 2 and leaves
     * hasInited false, so a later initIfEnabled can try again.
     */
    private void doInit(Context context) {
        CityInfo cityInfo = getCityInfo();
        String cityCode = cityInfo.getCityCode();
        if (!cityInfo.isAvailable() || TextUtils.isEmpty(cityCode)) {
            CroStatusReporter.getInstance().reportStatus(2);
            logDebug("CroManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行CRO ASR初始化");
            return;
        }
        logDebug("CroManager#init");
        innerInit(context);
        logDebug("CroManager#init: cityCode=" + cityCode + ", adCode=" + cityInfo.getAdCode());
    }

    /**
     * When calls don't overlap, the null checks add each listener and consumer only once. Record
     * start maps to activate and record stop to deactivate.
     */
    public final void registerConsumers() {
        // 业务激活CRO ASR
        if (this.recordListener == null) {
            this.recordListener = new RecordStateListener() {
                @Override
                public void onRecordStart(String orderId) {
                    logDebug("CroManager#onConfigResponse onRecordStart orderId:" + orderId);
                    CroManager.this.activate(orderId);
                }

                @Override
                public void onRecordStop(String orderId) {
                    logDebug("CroManager#onConfigResponse onRecordStop orderId:" + orderId);
                    CroManager.this.deactivate();
                }
            };
            getAudioRecorder().addListener(recordListener);
        }

        if (this.pcmConsumer == null) {
            logDebug("CroManager#onConfigResponse addPcmConsumer");
            pcmConsumer = new PcmConsumer();
            // The same PcmConsumer instance reaches the recorder through both registerPcmConsumer
            // and addConsumer.
            getAudioRecorder().registerPcmConsumer(pcmConsumer);

            getAudioRecorder().addConsumer(pcmConsumer);
        }
    }

    /**
     * Reports only when init has happened but the service is not fully usable. A fully working
     * state returns early.
     */
    public void onAudioRecordDisabled(String taskInfo) {
        if (!hasInited) {
            return;
        }
        if (enabledForDevice && croAvailable && initState.get() == 1) {
            return;
        }
        AudioRecordInfo2 info = AudioRecordInfo2.parse(taskInfo);
        if (info != null) {
            logDebug("CroManager# audioRecordCRODisable: " + taskInfo);
            String mTaskId = info.taskId;
            long mOrderTime = info.timestamp;
            String mDeviceModel = info.deviceModel;
            String encoding = info.encoding;
            int sampleRate = info.sampleRate;
            int mChannelNum = info.channelCount;
            int mBitWidth = info.bitDepth;
            int mAudioSource = info.sourceType;
            String mAudioSourceStr = info.sourceName;
            int mDuration = info.durationMs;
            // The reason code picks the first failing condition: 1 device disabled by config, 2
            // memory check failed, 3 init pending or failed, otherwise -1. Example:
            // enabledForDevice true, croAvailable true and initState 0 give 3. The order timestamp
            // is sent as a decimal string.
            EventReporter.send(null, mTaskId, "" + mOrderTime, mDeviceModel, sampleRate, mBitWidth, false, encoding,
                    mDuration, !enabledForDevice ? 1 : !croAvailable ? 2 : isInitPending() ? 3 : -1, mAudioSource, mAudioSourceStr, mChannelNum, new HttpCallback() {
                        @Override
                        public void onResponse(int statusCode, String responseText) {
                            logDebug("CroManager# audioRecordCRODisable sendAsrResult httpStatusCode:" + statusCode
                                    + ", responseText:" + responseText);
                        }
                    });
        }
    }

    /**
     * These accessors delegate to serviceProvider with no null check, so they need attach to have
     * run.
     */
    public CityInfo getCityInfo() {
        return serviceProvider.getCityInfo();
    }

    public AudioRecorder getAudioRecorder() {
        return serviceProvider.getAudioRecorder();
    }

    public boolean isDebug() {
        CroHostConfig config = serviceProvider.getHostConfig();
        if (config != null) {
            return config.isDebug();
        }
        return false;
    }

    public UploadConfig getUploadConfig() {
        return serviceProvider.getUploadConfig();
    }

    public AudioRecordInfo2 getAudioRecordInfo() {
        return audioRecordInfo;
    }

    public SessionInfo getSessionInfo() {
        return serviceProvider.getSessionInfo();
    }

    /**
     * Returns true when memory control is off or memory info is unavailable. Otherwise available
     * memory must strictly exceed mmLimitAnd megabytes. Example: mmLimitAnd 512 gives 536,870,912
     * bytes, so exactly that much free memory fails.
     */
    public final boolean isMemoryAvailable() {
        CroConfig config = getMemoryConfig();
        if (!config.isMMControl()) {
            logDebug("CroManager#activateCcrcService isCroMMControlEnable: false!");
            return true;
        }
        ActivityManager.MemoryInfo memoryInfo = DeviceUtils2.getMemoryInfo(appContext);
        boolean isEnable = true;
        if (memoryInfo != null) {
            // 内存大于用户阈值才允许激活操作ASR
            final long croMMLimitAndBytes = 1024L * 1024 * config.mmLimitAnd;
            final long availMemoryBytes = memoryInfo.availMem;
            final long totalMemoryBytes = memoryInfo.totalMem;
            isEnable = availMemoryBytes > croMMLimitAndBytes;
            logDebug("CroManager#activateCcrcService totalMemoryBytes=" + totalMemoryBytes + ", availMemoryBytes=" + availMemoryBytes
                    + ", croMMLimitAndBytes=" + croMMLimitAndBytes + ", isEnable=" + isEnable);
        }
        return isEnable;
    }

    /**
     * Parses the memory config JSON on every call instead of caching it. With no config data a
     * default CroConfig is used.
     */
    public CroConfig getMemoryConfig() {
        ConfigInfo configData = serviceProvider.getConfigData();
        return configData != null ? CroConfig.parse(configData.getMemoryConfigJson()) : new CroConfig();
    }

    /**
     * Messages are dropped when the host supplies no config.
     */
    public void logDebug(String msg) {
        CroHostConfig config = serviceProvider.getHostConfig();
        if (config != null) {
            config.log(msg);
        }
    }

    public RecordStateListener recordListener;
    public PcmConsumer pcmConsumer;

    /**
     * Stamped by updateOrderId whenever a new order id is accepted.
     */
    public long activateTime;

    public final OnCcrcCallback ccrcCallback = new OnCcrcCallback() {

        @Override
        public void onDetectResult(CcrcDetectResult ccrcDetectResult) {
            logDebug("CroManager#activateCcrcService ccrcDetectResult: " + ccrcDetectResult);
        }

        @Override
        public void onInit(InitState initState, InitResult initResult) {
            logDebug("CroManager#activateCcrcService onInit initState: " + initState + ", initResult: " + initResult);
            // INIT_SUCCESS and INITED both count as success. Success sets state 1, resets the
            // retry count and reports success for the current orderId field.
            final boolean initSuccess = initState.equals(InitState.INIT_SUCCESS) || initState.equals(InitState.INITED);
            if (initSuccess) {
                CroManager.this.initState.set(1);
                activeRetryCount.set(0);
                logDebug("CroManager#CRO ASR 激活成功");
                CroStatusReporter.getInstance().reportSuccess(orderId);
            } else {
                CroManager.this.initState.set(0);
                // Each failure sets state 0 and bumps the count. The test is for exactly 10, so
                // the report below fires once until the count is reset, even if more failures
                // arrive.
                int retryCount = activeRetryCount.incrementAndGet();
                logDebug("CroManager#CRO ASR 激活失败 mActiveRetryCount: " + retryCount);
                if (retryCount == 10) {
                    // A missing or empty cro_asr directory in the external cache reports error 7;
                    // otherwise the order itself is reported.
                    if (FileUtils2.getFileOrDirSize(new File(appContext.getExternalCacheDir() + "/cro_asr")) <= 0) {
                        CroStatusReporter.getInstance().reportError(orderId, 7);
                    } else {
                        CroStatusReporter.getInstance().reportOrder(orderId);
                    }
                }
            }
        }
    };
}
