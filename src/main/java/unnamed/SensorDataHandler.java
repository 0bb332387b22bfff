/*
 * Handler that unpacks each message's Bundle on its looper thread and routes the data by the
 * message's what code. Audio is cut into 8000-sample frames kept in a bounded cache and also sent
 * to AudioProcessor. GPS and IMU samples go into caches capped at 600 and are passed to their
 * processors. Text, text results, events, orders and ASR audio go straight to their processor or
 * reporter. getAudioSamples reads frames back by time under the read lock while cacheAudio writes
 * under the write lock; the other caches are used without the lock. Listener methods attach to the
 * processor that owns each stream.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.IMUInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SensorDataHandler extends Handler {

    public AudioProcessor audioProcessor;
    public OrderProcessor orderProcessor;

    public GpsProcessor gpsProcessor;

    public ImuProcessor imuProcessor;

    public TextProcessor textProcessor;

    public EventReporter eventReporter;
    public TextReporter textReporter;

    public AsrProcessor asrProcessor;
    /**
     * The tag is SecurityDataManager's class name, not this class's.
     */
    public final String logTag = SecurityDataManager.class.getName();

    /**
     * In the shown code the lock guards only audioCache.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Holds at most 240 frames, each one 8000 samples stamped 1000 units after the one before.
     */
    public LinkedList<AudioFrame> audioCache = new LinkedList<>();
    public LinkedList<GpsInfo> gpsCache = new LinkedList<>();
    public LinkedList<IMUInfo> accCache = new LinkedList<>();
    public LinkedList<IMUInfo> gyrCache = new LinkedList<>();
    public LinkedList<IMUInfo> magCache = new LinkedList<>();

    /**
     * One cached audio frame: exactly 8000 samples and the time of its first sample.
     */
    public static class AudioFrame {
        public short[] samples;
        public long timestamp;
    }

    /**
     * Every processor and reporter is created here, so each listener added later attaches to these
     * instances.
     */
    public SensorDataHandler(@NonNull Looper looper) {
        super(looper);
        // allocations without a target; they have no effect
        new LinkedList<>();
        new HashMap<>();
        audioProcessor = new AudioProcessor();
        orderProcessor = new OrderProcessor();
        gpsProcessor = new GpsProcessor();
        imuProcessor = new ImuProcessor();
        textProcessor = new TextProcessor();
        eventReporter = new EventReporter();
        textReporter = new TextReporter();
        asrProcessor = new AsrProcessor();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Bundle bundle;
        // Codes with no case, such as 3, fall through the switch and are ignored.
        switch (msg.what) {
            case 1:
                bundle = msg.getData();
                short[] audio = bundle.getShortArray("audio_data");
                int len = bundle.getInt("len");
                long start_time = bundle.getLong("start_time");
                long end_time = bundle.getLong("end_time");
                int audio_id = bundle.getInt("audio_id");
                cacheAudio(audio, len, start_time, end_time, audio_id);
                break;
            case 2:
                bundle = msg.getData();
                GpsInfo gpsInfo = (GpsInfo) bundle.getSerializable("gps_info");
                addGpsInfo(gpsInfo);
                break;
            case 6:
                bundle = msg.getData();
                String id = bundle.getString("id");
                String text = bundle.getString("text");
                long timestamp = bundle.getLong("timestamp");
                addTextInfo(id, text, timestamp);
                break;
            case 7:
                bundle = msg.getData();
                IMUInfo imuAcc = (IMUInfo) bundle.getSerializable("imu_acc_info");
                addAccInfo(imuAcc);
                break;
            case 8:
                bundle = msg.getData();
                IMUInfo imuGyr = (IMUInfo) bundle.getSerializable("imu_gyr_info");
                addGyrInfo(imuGyr);
                break;
            case 9:
                bundle = msg.getData();
                IMUInfo imuMag = (IMUInfo) bundle.getSerializable("imu_mag_info");
                addMagInfo(imuMag);
                break;
            case 4:
                bundle = msg.getData();
                // The request id is read from the "data_type" key.
                String request_id = bundle.getString("data_type");
                String result = bundle.getString("result");
                addTextResult(request_id, result);
                break;
            case 5:
                bundle = msg.getData();
                int code = bundle.getInt("code");
                String content = bundle.getString("value");
                long eventTimestamp = bundle.getLong("timestamp");
                reportEvent(code, content, eventTimestamp);
                break;
            case 10:
                bundle = msg.getData();
                OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("order_info");
                long orderTimestamp = bundle.getLong("timestamp");
                addOrderInfo(orderInfo, orderTimestamp);
                break;
            case 11:
                bundle = msg.getData();
                short[] asrAudio = bundle.getShortArray("audio_data");
                int asrLen = bundle.getInt("len");
                long asrStartTime = bundle.getLong("start_time");
                long asrEndTime = bundle.getLong("end_time");
                int asrAudioId = bundle.getInt("audio_id");
                // The user id comes from "data_id" and the feature argument from "extra_info".
                String user_id = bundle.getString("data_id");
                String extra_info = bundle.getString("extra_info");
                handleAsrAudio(asrAudio, asrLen, asrStartTime, asrEndTime, asrAudioId, user_id, extra_info);
                break;
        }
    }

    /**
     * 处理asr音频
     */
    public final void handleAsrAudio(short[] samples, int len,
                                long start_time, long end_time, int audio_id, String user_id, String feature) {
        // Only null or zero length is rejected; any other len goes to the processor as given.
        if (samples == null || len == 0) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "asr sample data is null!");
            return;
        }
        asrProcessor.process(samples, len, start_time, end_time, audio_id, user_id, feature);
    }

    /**
     * 添加语音
     */
    public final void cacheAudio(short[] samples, int len,
                            long start_time, long end_time, int audio_id) {
        // Null samples are logged and dropped; len 0 yields no frames but still reaches
        // audioProcessor.
        if (samples == null) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "audio data is null!");
            return;
        }
        lockWrite();
        try {
            // split into one-second frames of 8000 samples
            int frameCount = len / 8000;
            for (int i = 0; i < frameCount; i++) {
                short[] frameClip = new short[8000];
                System.arraycopy(samples, i * 8000, frameClip, 0, 8000);
                AudioFrame frame = new AudioFrame();
                frame.samples = frameClip;
                // Frame timestamps step by 1000 from start_time; end_time is not used for the
                // frames.
                frame.timestamp = start_time + i * 1000;
                audioCache.add(frame);
            }
            // E.g. len 20000 gives 2 frames (at start_time and start_time+1000); the last 4000
            // samples are not cached and a warning is logged.
            if (frameCount * 8000 < len) {
                SecurityDefenceService.getInstance().log(logTag, Log.WARN, "audio data is not 8000hz!");
            }
            // The oldest frames are removed first until 240 remain.
            while (audioCache.size() > 240) {
                audioCache.pop();
            }
            // The processor gets the whole original array, including samples not cached, while the
            // write lock is still held, so getAudioSamples waits until this returns.
            audioProcessor.process(samples, len, start_time, end_time, audio_id);
        } finally {
            unlockWrite();
        }
    }

    /**
     * 添加GPS信息
     */
    public final void addGpsInfo(GpsInfo gpsInfo) {
        // The cache is trimmed before processing, so gpsProcessor sees at most 600 entries.
        gpsCache.add(gpsInfo);
        while (gpsCache.size() > 600) {
            gpsCache.pop();
        }
        gpsProcessor.process(gpsCache);
    }

    /**
     * 添加加速度信息
     */
    public final void addAccInfo(IMUInfo imuAcc) {
        accCache.add(imuAcc);
        // Unlike GPS, processing runs before trimming, so the processor may see 601 acceleration
        // entries; gyro and magnetic samples reach it only when the next acceleration sample
        // arrives.
        imuProcessor.process(accCache, gyrCache, magCache);
        while (accCache.size() > 600) {
            accCache.pop();
        }
    }

    /**
     * 添加角速度信息
     */
    public final void addGyrInfo(IMUInfo imuGyr) {
        gyrCache.add(imuGyr);
        while (gyrCache.size() > 600) {
            gyrCache.pop();
        }
    }

    /**
     * 添加磁场信息
     */
    public final void addMagInfo(IMUInfo imuMag) {
        magCache.add(imuMag);
        while (magCache.size() > 600) {
            magCache.pop();
        }
    }

    /**
     * 添加文本信息
     */
    public final void addTextInfo(String id, String text, long timestamp) {
        // Empty id or text, or a zero timestamp, is dropped without a log.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(text) || timestamp == 0) {
            return;
        }
        textReporter.report(id, text, timestamp);
    }

    /**
     * 添加文本解析结果
     */
    public final void addTextResult(String requestId, String result) {
        // Empty request id or result is dropped silently.
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(result)) {
            return;
        }
        textProcessor.process(requestId, result);
    }


    /**
     * 上报事件
     */
    public final void reportEvent(int code, String content, long timestamp) {
        // No checks here; the values go to the reporter unchanged.
        eventReporter.report(code, content, timestamp);
    }

    /**
     * 添加指令信息
     */
    public final void addOrderInfo(OrderInfo orderInfo, long timestamp) {
        orderProcessor.process(orderInfo, timestamp);
    }

    /**
     * 获取某段时间的语音
     */
    public short[] getAudioSamples(long startTime, long endTime) {
        // Counting and copying both run under one read lock, so cacheAudio cannot change the cache
        // between the two passes.
        lockRead();
        try {
            int audioCount = 0;
            for (AudioFrame frame : audioCache) {
                // Both bounds are inclusive: with frames at 1000, 2000 and 3000, the range 1500 to
                // 3000 matches 2 frames and returns 16000 samples.
                if (frame.timestamp >= startTime && frame.timestamp <= endTime) {
                    audioCount++;
                }
            }
            if (audioCount == 0) {
                String info = "";
                try {
                    // On an empty cache getFirst throws, the catch leaves info empty, and only the
                    // range and cache size are logged; otherwise the values logged are the
                    // sample-array lengths of the first and last frames.
                    String firstLength = audioCache.getFirst() == null ? "-1" : String.valueOf(audioCache.getFirst().samples.length);
                    String lastLength = audioCache.getLast() == null ? "-1" : String.valueOf(audioCache.getLast().samples.length);
                    info = ",cache1 ts:" + firstLength + ",cache2 ts:" + lastLength;
                } catch (Exception ex) {
                }
                SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "starttime:" + startTime + ",endtime:" + endTime + ",cache len:" + audioCache.size() + info);
                // Returns null when no frame is in range, so callers must check for null.
                return null;
            }
            short[] audioClip = new short[audioCount * 8000];
            int index = 0;
            for (AudioFrame frame : audioCache) {
                if (frame.timestamp >= startTime && frame.timestamp <= endTime) {
                    // Each frame adds exactly 8000 samples, which matches the size allocated from
                    // audioCount.
                    System.arraycopy(frame.samples, 0, audioClip, index, 8000);
                    index += 8000;
                }
            }
            return audioClip;
        } finally {
            unlockRead();
        }
    }

    /**
     * 添加音频监听器
     */
    public void addAudioListener(AudioListener listener) {
        audioProcessor.addListener(listener);
    }

    /**
     * 添加指令监听器
     */
    public void addOrderListener(OrderListener listener) {
        orderProcessor.addListener(listener);
    }

    /**
     * 添加GPS监听器
     */
    public void addGpsListener(GpsListener listener) {
        gpsProcessor.addListener(listener);
    }

    /**
     * 添加Imu监听器
     */
    public void addImuListener(ImuListener listener) {
        imuProcessor.addListener(listener);
    }

    /**
     * 添加文本解析结果监听器
     */
    public void addTextResultListener(TextResultListener listener) {
        textProcessor.addListener(listener);
    }

    /**
     * 添加事件监听器
     */
    public void addEventListener(EventListener listener) {
        eventReporter.addListener(listener);
    }

    /**
     * 添加文本事件监听器
     */
    public void addTextEventListener(TextEventListener listener) {
        textReporter.addListener(listener);
    }

    /**
     * 添加asr监听器
     */
    public void addAsrListener(AsrListener listener) {
        asrProcessor.addListener(listener);
    }

    /**
     * Each lock call has to be paired with its unlock in a finally block, as cacheAudio and
     * getAudioSamples do; readers share the lock, while a writer holds it alone.
     */
    public void lockWrite() {
        lock.writeLock().lock();
    }

    public void unlockWrite() {
        lock.writeLock().unlock();
    }

    public void lockRead() {
        lock.readLock().lock();
    }

    public void unlockRead() {
        lock.readLock().unlock();
    }
}
