/*
 * Turns sensor, location, order, lifecycle and audio events into Bundles and posts each as a
 * Message with a fixed what code to SecurityDataManager's handler thread. start, activate and
 * deactivate call the SDK's service singleton directly instead. The what codes and Bundle keys
 * must match what SensorDataHandler reads. The dispatch methods return right after posting, and
 * the handler thread starts on the first post.
 */
package unnamed;

import android.os.Bundle;

import com.sophon.securitydefence.bean.GpsInfo;
import com.sophon.securitydefence.bean.IMUInfo;
import com.sophon.securitydefence.bean.OrderInfo;
import com.sophon.securitydefence.service.SecurityDefenceConfig;
import com.sophon.securitydefence.service.SecurityDefenceService;

import org.json.JSONObject;

/**
 * The app's calls into the driving-safety SDK: start and activation go to its service, data goes
 * as messages to its data handler (SensorDataHandler's message kinds and keys).
 */
public class SecurityDispatcher {
    public static void startService(SecurityDefenceConfig config) {
        SecurityDefenceService.getInstance().start(config);
    }

    public static void activate() {
        SecurityDefenceService.getInstance().activate();
    }

    public static void deactivate() {
        SecurityDefenceService.getInstance().deactivate();
    }

    public static void dispatchAccelerometerData(float[] values, long timestamp) {
        // Accelerometer, gyroscope and magnetometer all go through postImuInfo and differ only in
        // what code (7, 8 or 9) and Bundle key.
        postImuInfo(7, "imu_acc_info", values, timestamp);
    }

    public static void dispatchGyroscopeData(float[] values, long timestamp) {
        postImuInfo(8, "imu_gyr_info", values, timestamp);
    }

    public static void dispatchMagneticFieldData(float[] values, long timestamp) {
        postImuInfo(9, "imu_mag_info", values, timestamp);
    }

    private static void postImuInfo(int what, String key, float[] values, long timestamp) {
        Bundle data = new Bundle();
        // The clone separates the queued sample from the caller's array, which may be refilled
        // before the handler thread reads it.
        data.putSerializable(key, new IMUInfo(values.clone(), timestamp));
        SecurityDataManager.getInstance().post(what, data);
    }

    public static void putGpsInfo(GpsInfo info) {
        Bundle data = new Bundle();
        data.putSerializable("gps_info", info);
        // Location goes as code 2 under "gps_info".
        SecurityDataManager.getInstance().post(2, data);
    }

    public static void putOrderInfo(OrderInfo info, long timestamp) {
        Bundle data = new Bundle();
        data.putSerializable("order_info", info);
        // The caller's timestamp travels beside the order info under "timestamp".
        data.putLong("timestamp", timestamp);
        SecurityDataManager.getInstance().post(10, data);
    }

    /** 1 background, 2 foreground. */
    public static void reportActivityState(int state, String value) {
        Bundle data = new Bundle();
        data.putInt("code", state);
        data.putString("value", value);
        // The time is taken when posting, not when the handler reads the message.
        data.putLong("timestamp", System.currentTimeMillis());
        SecurityDataManager.getInstance().post(5, data);
    }

    public static void putAsrResult(String dataId, String result, long timestamp) {
        Bundle data = new Bundle();
        data.putString("id", dataId);
        data.putString("text", result);
        data.putLong("timestamp", timestamp);
        // ASR text goes as code 6 with its id and the caller's timestamp.
        SecurityDataManager.getInstance().post(6, data);
    }

    public static void putAudioData(short[] samples, int count, long startTime, long endTime, int sequence) {
        // Plain audio is code 1; putAsrSample sends the same fields as code 11, with "data_id" and
        // "extra_info" added.
        SecurityDataManager.getInstance().post(1, audioBundle(samples, count, startTime, endTime, sequence));
    }

    public static void putAsrSample(short[] samples, int count, long startTime, long endTime, int sequence, String sampleId, JSONObject extra) {
        Bundle data = audioBundle(samples, count, startTime, endTime, sequence);
        data.putString("data_id", sampleId);
        // extra must be non-null; it travels as JSON text because Bundle has no JSONObject type.
        data.putString("extra_info", extra.toString());
        SecurityDataManager.getInstance().post(11, data);
    }

    private static Bundle audioBundle(short[] samples, int count, long startTime, long endTime, int sequence) {
        Bundle data = new Bundle();
        data.putShortArray("audio_data", samples);
        // "len" carries count beside the array, and "audio_id" carries the sequence number.
        data.putInt("len", count);
        data.putLong("start_time", startTime);
        data.putLong("end_time", endTime);
        data.putInt("audio_id", sequence);
        return data;
    }
}
