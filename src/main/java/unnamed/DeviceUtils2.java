/*
 * Two static helpers. One fills a memory snapshot from the system activity service. The other
 * wraps raw audio bytes, stamped with the current time, into a sequence sample with optional
 * extras.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.security.wukong.model.AudioSample;
import com.alibaba.security.wukong.model.AudioSequenceSample;

import java.util.Map;

public class DeviceUtils2 {
    public DeviceUtils2() {
    }

    /**
     * Returns an empty MemoryInfo when the service lookup yields null, and returns null only if
     * something throws, for example on a null context.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }

            return memoryInfo;
        } catch (Throwable e) {
            return null;
        }
    }
    public static AudioSequenceSample createAudioSequenceSample(String audioId, String audioSequenceId, byte[] audioSamples, Map<String, Object> extras) {
        // audioSamples must be non-null, because its length is passed as the sample size; a
        // 3200-byte array gives 3200.
        AudioSample audioSample = new AudioSample(audioId, System.currentTimeMillis(), audioSamples, audioSamples.length);
        AudioSequenceSample audioSequenceSample = new AudioSequenceSample(audioSequenceId, audioSample);
        // A null map leaves extras as the constructor set it.
        if (extras != null) {
            audioSequenceSample.extras = extras;
        }

        return audioSequenceSample;
    }


}
