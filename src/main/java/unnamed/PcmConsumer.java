package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Takes the trip recording's 16-bit PCM chunks and has the in-trip audio risk detection
 * (CroManager) check each one for its order.
 */
public class PcmConsumer {
    public void onPcm(String orderId, short[] samples, int count, long startTime, long endTime) {
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("orderId", orderId);
        extras.put("startTs", startTime);
        extras.put("endTs", endTime);
        CroManager.getInstance().detect(orderId, DeviceUtils2.createAudioSequenceSample(UUID.randomUUID().toString(), orderId + "_" + startTime, bytes, extras));
    }
}
