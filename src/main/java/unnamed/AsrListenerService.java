package unnamed;

/**
 * The in-trip audio risk detection as a service: speech-result listeners and the recording's task.
 */
public interface AsrListenerService {
    void addListener(AsrCallback listener);

    void updateTaskInfo(String taskInfo);

    void removeListener(AsrCallback listener);

    void onAudioRecordDisabled(String text);
}
