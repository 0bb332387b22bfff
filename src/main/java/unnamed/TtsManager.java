package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mit.nui.Constants;
import com.alibaba.mit.nui.INativeTtsCallback;
import com.alibaba.mit.nui.NativeNui;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTS 管理器
 * <p>
 * 设计：
 * - 单例模式，确保全局只有一个 NativeNui 实例
 * - 自动认证：initialize() 时自动获取 ticket，无需手动管理
 * - 音频直出：TTS 音频数据直接送到 AudioBuffer 播放
 * <p>
 * 生命周期：
 * 1. attach(context, config) — 设置 Context 与配置
 * 2. initialize()            — 初始化引擎 + 自动获取认证
 * 3. addListener()           — 注册回调
 * 4. speak(text)             — 播报文本
 * 5. stop()                  — 停止当前播报
 */
public class TtsManager {

    // ========== 初始化状态 ==========
    private static final int INIT_STATE_NONE = 0;       // 未初始化
    private static final int INIT_STATE_INITIALIZING = 1; // 初始化中
    private static final int INIT_STATE_SUCCESS = 2;    // 初始化成功
    private static final int INIT_STATE_FAILED = 3;     // 初始化失败

    // ========== 核心组件 ==========
    public Context context;
    public TtsConfig config;
    public NativeNui nativeNui;                // 阿里语音 SDK 实例
    public final AtomicInteger initState = new AtomicInteger(INIT_STATE_NONE);

    public final Queue<String> pendingTexts = new LinkedList<>();                  // 已提交合成、尚未结束的文本
    public final ConcurrentHashMap<String, String> idToText = new ConcurrentHashMap<>();               // 事件ID → 文本内容的映射表，用于 TTS 回调时定位原文本
    private final AudioBuffer audioBuffer = new AudioBuffer(24000);                // 音频缓冲，采样率 24000
    public ArrayList<TtsTask> ttsTasks = new ArrayList<>();                  // TTS 任务列表：存储待播报的任务（用于合并文本）

    public final Set<TtsListener> listeners = new CopyOnWriteArraySet<>();

    public ResultCallback3 initCallback;
    public NaviCallback naviCallback;
    public TelephonyManager telephonyManager;

    // ========== 单例 ==========
    private static class Holder {
        /**
         * Holder is loaded on first getInstance(), which makes creation lazy and thread-safe
         * without locking.
         */
        public static final TtsManager INSTANCE = new TtsManager();

        public static TtsManager get() {
            return INSTANCE;
        }
    }

    public static TtsManager getInstance() {
        return Holder.get();
    }

    private TtsManager() {
    }

    // ==================== 对外配置 ====================

    /**
     * 设置 Context
     */
    public void attach(Context context, TtsConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * 获取当前配置
     */
    public TtsConfig getConfig() {
        return config;
    }

    /**
     * 设置初始化回调
     */
    public void setInitCallback(ResultCallback3 callback) {
        this.initCallback = callback;
    }

    /**
     * 设置导航语音回调
     */
    public synchronized void setNaviCallback(NaviCallback naviCallback) {
        this.naviCallback = naviCallback;
    }

    // ==================== TTS 生命周期 ====================

    /**
     * 初始化 TTS（唯一入口）
     * <p>
     * 自动完成：
     * 1. 检查配置与准备情况
     * 2. 拷贝资源数据
     * 3. 自动获取认证 ticket
     * 4. 初始化 NativeNui 引擎并应用音色与参数
     * <p>
     */
    public synchronized void initialize() {
        if (context == null || config == null) {
            finishInit(false, -1, "not set config");
            return;
        }

        // A second call after success reports success again through the callback.
        if (isInitialized()) {
            finishInit(true, 0, "mInitialized is true");
            return;
        }

        // 防并发：已经在初始化中则直接返回
        if (initState.get() == INIT_STATE_INITIALIZING) {
            return;
        }

        initState.set(INIT_STATE_INITIALIZING);

        // Asset copy runs on the IO scheduler; the ticket request starts on the main thread once
        // the copy result arrives.
        Observable.<Boolean>create(emitter -> emitter.onNext(AuthHelper.copyAssetsData(context)))
        .subscribeOn(Schedulers.io())
        .observeOn(MainThreadScheduler.instance())
        .subscribe(copied -> {
            if (!copied) {
                finishInit(false, -1, "copyAssetsData error");
                return;
            }
            TtsUtils.requestTicket(context, config.getEngineParams(), ticket -> {
                if (TextUtils.isEmpty(ticket)) {
                    finishInit(false, -1, "get ticket failed");
                } else {
                    initWithTicket(ticket);
                }
            });
        }, throwable -> finishInit(false, -1, throwable != null ? throwable.getMessage() : "init  error"));

    }

    /**
     * 使用获取到的 ticket 初始化引擎
     */
    public final void initWithTicket(String ticket) {
        Observable.<Integer>create(emitter -> {
            // A new engine is created on every attempt.
            nativeNui = new NativeNui(Constants.ModeType.MODE_TTS);
            int initResult = nativeNui.tts_initialize(
                    new TtsCallback(),
                    ticket,
                    Constants.LogLevel.LOG_LEVEL_ERROR,
                    false
            );
            boolean initSuccess = (initResult == 0);

            int middleResult = 0;
            if (initSuccess) {
                middleResult = applyVoice();
                applySpeedAndVolume();
            } else {
                TtsUtils.saveTicket("");
            }
            // The sum is 0 only when engine init and voice setup both return 0, assuming codes are
            // not negatives of each other; the message then comes from the engine.
            emitter.onNext(initResult + middleResult);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(MainThreadScheduler.instance())
        .subscribe(result -> {
            int code = result;
            String msg = getErrorMsg();
            if (code == 0) {
                finishInit(true, code, msg);
            } else {
                finishInit(false, code, msg);
            }
        }, throwable -> finishInit(false, -1, throwable != null ? throwable.getMessage() : "initTts  error"));
    }


    /**
     * 结束初始化：记录状态、回调并上报结果
     */
    public final void finishInit(boolean success, int code, String reason) {
        // State is set before the callback so the callback already sees isInitialized().
        initState.set(success ? INIT_STATE_SUCCESS : INIT_STATE_FAILED);
        if (initCallback != null) {
            initCallback.onResult(success, code, reason);
        }
        sendStatus("init", code, reason);
    }

    /**
     * 清空待合并的任务
     */
    public synchronized void clearTasks() {
        ttsTasks.clear();
    }

    public synchronized void playNaviSound(String text, String soundId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // With a callback and non-empty text the request goes to the callback; otherwise it is
            // posted through the bridge. Any exception is swallowed.
            if ( naviCallback != null && !TextUtils.isEmpty(text)) {
                jsonObject.put("ttsPlayType", 1);
                jsonObject.put("content", text);
                jsonObject.put("soundId", soundId);
                jsonObject.put("url", "");
                jsonObject.put("priority", 1000);
                jsonObject.put("expDate", 90000);
                naviCallback.playTts(jsonObject.toString());
                return;
            }
            jsonObject.put("action", "playNaviTTS");
            jsonObject.put("soundStr", text);
            jsonObject.put("soundId", soundId);
            jsonObject.put("naviCallBack", naviCallback);
            config.getBridge().postMessage(jsonObject.toString());
        } catch (Exception e) {
        }
    }


    public synchronized void addTask(String text) {
        ttsTasks.add(TtsTask.parse(text));
    }

    public synchronized String mergePendingText(String text, int priority) {
        try {
            ArrayList<TtsTask> list = ttsTasks;
            // Walk backwards so removing index i does not shift entries still to visit. Newer
            // tasks apply first, so with prefixes A then B added, the text becomes A + B + text,
            // in the order they were added.
            for (int i = list.size() - 1; i >= 0; i--) {
                TtsTask task = list.get(i);

                // 替换文本中匹配的片段
                if (task.type == 0 && text.contains(task.target)) {
                    text = text.replaceFirst(task.target, task.content);
                    ttsTasks.remove(i);
                    continue;
                }

                if ((task.type == 1 || task.type == 2) && task.priority == priority) {
                    if (task.type == 1) {
                        // 前缀：新文本 = task + 新文本
                        text = task.content.concat(text);
                    } else {
                        // 后缀：新文本 = 新文本 + task
                        text = text.concat(task.content);
                    }
                    ttsTasks.remove(i);
                }
            }
            return text;
        } catch (Exception e) {
            // text is reassigned as it goes, so this returns whatever was merged before the
            // failure.
            return text;
        }
    }

    public void addListener(TtsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(TtsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void addListeners(Set<TtsListener> listener) {
        if (listener != null && !listener.isEmpty()) {
            listeners.addAll(listener);
        }
    }

    public Set<TtsListener> getListeners() {
        return listeners;
    }

    /**
     * 音频缓冲是否已就绪
     */
    public synchronized boolean isAudioBufferReady() {
        return audioBuffer.isReady();
    }

    /**
     * 是否已完成初始化
     *
     * @return true-已初始化，false-未初始化或初始化失败
     */
    public final boolean isInitialized() {
        return initState.get() == INIT_STATE_SUCCESS;
    }

    /**
     * 应用语速与音量配置
     *
     */
    public final void applySpeedAndVolume() {
        // Speed is fixed at 1.0; only volume comes from the config.
        String speechRate = "1.0";
        nativeNui.setparamTts("speed_level", speechRate);
        // 音量：未配置时使用 "1.0"
        String volume = config.getEngineParams().getVolume();
        if (TextUtils.isEmpty(volume)) {
            volume = "1.0";
        }
        nativeNui.setparamTts("volume", volume);
    }

    /**
     * 切换 TTS 音色
     *
     * @param voice 音色名称，如 aijia（默认）或 aiqi
     * @return 0 成功，其他失败
     */
    public int setVoice(String voice) {
        File modelFile = VoiceFiles.getVoiceFile(context, voice);
        if (!modelFile.exists()) {
            sendStatus("setVoice", -1, "file not exists");
            return -1;
        }
        int result = nativeNui.setparamTts("extend_font_name", modelFile.getAbsolutePath());
        if (result == 0) {
            // The voice is saved only after the engine accepts the file.
            config.getPreferences().putString("aliTtsVoice", voice);
        } else {
            return result;
        }
        return 0;
    }

    /**
     * 应用音色查询文件位置
     */
    public final int applyVoice() {
        // Only "aiqi" selects a different model; any other stored name, including one saved by
        // setVoice, loads the default file.
        String voice = config.getPreferences().getString("aliTtsVoice", "aijia");
        File modelFile = VoiceFiles.getDefaultVoiceFile(context);
        if ("aiqi".equals(voice)) {
            modelFile = VoiceFiles.getVoiceFile(context,"aiqi");
        }
        if (!modelFile.exists()) {
            sendStatus("setVoice", -1, "file not exists");
            return -1;
        }
        int result = nativeNui.setparamTts("extend_font_name", modelFile.getAbsolutePath());
        if (result == 0) {
            return 0;
        } else {
            return result;
        }
    }

    /**
     * 播报文本
     * <p>
     * 流程：直接调用 NativeNui 合成语音，音频数据通过 onTtsDataCallback 写入 AudioBuffer。
     * 通话中不播报，直接按失败结束。
     *
     * @param text 待播报文本
     */
    public synchronized void speak(String text) {
        // During a call the text never enters the queue; listeners get 30002 at once.
        if (isPhoneCallActive()) {
            reportTextEnd(text, 30002);
            sendStatus("playSound", -1, "call: " + text);
            return;
        }

        // 记录待播放文本，用于回调时定位原文本
        synchronized (pendingTexts) {
            pendingTexts.add(text);
        }
        String eventId = String.valueOf(System.nanoTime());
        // The mapping must exist before startTts, because the end event looks the text up by this
        // id.
        idToText.put(eventId, text);
        // Precondition: initialize has succeeded, since nativeNui is only created by
        // initWithTicket.
        int result = nativeNui.startTts(String.valueOf(1), eventId, text);
        if (result != 0) {
            // A failed start is ended like any other task: the mapping and pending entry are
            // removed and listeners get 30002.
            onTtsConvertEnd(eventId, 30002);
            sendStatus("startTts", result, text + ": " + getErrorMsg());
        }

    }

    /**
     * 停止 TTS 播放（取消当前合成 + 清空缓冲 + 清空队列）
     * <p>
     * 停止当前正在播报的音频，清空音频缓冲区，丢弃所有待播文本并按失败上报。
     */
    public synchronized void stop() {
        if (!isInitialized()) {
            sendStatus("clear", -1, "not init");
            return;
        }
        // Clear the id map before cancelling so that cancel events for these tasks hit the
        // empty-map early return in onTtsConvertEnd, and each pending text is reported only once,
        // by the loop below.
        idToText.clear();
        synchronized (pendingTexts) {
            for (String text : pendingTexts) {
                reportTextEnd(text, 30002);
            }
            pendingTexts.clear();
        }

        int result = nativeNui.cancelTts("");
        if (result != 0) {
            sendStatus("cancelTts", result, getErrorMsg());
        }
        // The buffer is cleared after cancelling, so audio already buffered does not keep playing.
        audioBuffer.clear();
    }


    /**
     * 获取错误信息
     *
     * @return 错误描述字符串
     */
    private String getErrorMsg() {
        return nativeNui.getparamTts("error_msg");
    }

    /**
     * 发送 TTS 状态
     *
     * @param action 操作类型，如 init / clear / startTts / cancelTts / ttsEvent
     * @param code   状态码：0=成功，非0=失败
     * @param msg    状态描述信息
     */
    private void sendStatus(String action, int code, String msg) {
        // With no bridge, status updates are dropped silently.
        if (config == null || config.getBridge() == null) return;
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            JSONObject value = new JSONObject();
            value.put("code", code);
            value.put("msg", msg);
            // value is nested as a JSON string, e.g.
            // {"action":"init","value":"{\"code\":0,\"msg\":\"...\"}"}.
            data.put("value", value.toString());
            config.getBridge().postMessage(data.toString());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public final boolean isPhoneCallActive() {
        // The service is looked up lazily and cached; with no context this returns false.
        if (telephonyManager == null && context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 上报文本播报结束状态
     *
     * @param text 播报文本
     * @param code 状态码：30001=播报结束，30002=失败或取消
     */
    public final void reportTextEnd(String text, int code) {
        // The action report goes only for codes other than 30001, that is failures and cancels;
        // listeners are notified for every code.
        if (config != null && config.getBridge() != null && code != 30001) {
            try {
                JSONObject data = new JSONObject();
                data.put("actionCode", "111109002");
                config.getBridge().reportAction(data.toString());
            } catch (JSONException ignored) {
            }
        }

        // Listeners always run on the main thread, whichever thread ended the text.
        MainThreadScheduler.instance().execute(() -> notifyListeners(text, code));
    }

    /**
     * 通知所有监听器
     */
    private void notifyListeners(String text, int code) {
        for (TtsListener listener : listeners) {
            if (listener != null) {
                listener.onTextEnd(text, code);
            }
        }
    }

    /**
     * 文本合成结束：根据事件 ID 找回文本并上报
     */
    private void onTtsConvertEnd(String eventId, int code) {
        // After stop() clears the map, late end or cancel events for old tasks return here without
        // reporting again.
        if (idToText.isEmpty()) {
            return;
        }
        // An id that is no longer mapped, or was never mapped, posts a status and notifies no
        // listener.
        String text = idToText.remove(eventId);
        if (text == null) {
            sendStatus("onTtsConvertEnd", -1, "text is null");
            return;
        }

        synchronized (pendingTexts) {
            // Removes the first equal string, so when the same text is queued twice the earlier
            // entry goes.
            pendingTexts.remove(text);
        }
        reportTextEnd(text, code);
    }

    /**
     * TTS 回调接口实现
     *
     */
    private class TtsCallback implements INativeTtsCallback {

        /**
         * 音量回调
         *
         * @param info 音量信息
         */
        @Override
        public void onTtsVolCallback(int info) {
            // 目前未使用
        }

        /**
         * 合成数据回调，音频 pcm 有数据的时候回调回来
         *
         * @param taskId 当前播报任务 id
         * @param retCode 返回码
         * @param data pcm 数据
         */
        @Override
        public void onTtsDataCallback(String taskId, int retCode, byte[] data) {
            // Empty chunks are reported and never written to the buffer.
            if (data == null || data.length == 0) {
                sendStatus("onTtsDataCallback", -1, "data is null");
                return;
            }
            audioBuffer.write(data);
        }

        /**
         * 事件回调
         *
         * @param ttsEvent 当前事件
         * @param userId 当前播报任务 id
         * @param info 错误码
         */
        @Override
        public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String userId, int info) {
            switch (ttsEvent) {
                case TTS_EVENT_START:
                case TTS_EVENT_RESUME:
                    // 开始播放缓冲中的音频
                    if (!audioBuffer.play()){
                        sendStatus("ttsEvent", -1, "play fail");
                    }
                    break;
                case TTS_EVENT_END:
                    onTtsConvertEnd(userId, 30001);
                    break;
                case TTS_EVENT_CANCEL:
                case TTS_EVENT_ERROR:
                    onTtsConvertEnd(userId, 30002);
                    if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                        sendStatus("ttsEvent", info, getErrorMsg());
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
