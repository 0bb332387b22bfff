package unnamed;

/**
 * The in-trip recording: told of its start and stop, and handing its PCM chunks to consumers.
 */
public interface AudioRecorder {
    void addListener(RecordStateListener listener);

    void registerPcmConsumer(PcmConsumer consumer);

    void addConsumer(PcmConsumer consumer);
}
