package unnamed;

/**
 * Takes the trip recording's PCM chunks for the driving-safety SDK: each as audio data and, while
 * speech samples are enabled, also as a speech sample.
 */
public class ASRSampleRecorder extends PcmConsumer {
    public volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onPcm(String orderId, short[] samples, int count, long startTime, long endTime) {
        TimedSamples frame = new TimedSamples(samples, count, startTime, endTime);
        SecurityManager.getInstance().putAudioData(frame);
        if (enabled) {
            SecurityManager.getInstance().putAsrSampleData(frame);
        }
    }
}
