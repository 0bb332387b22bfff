package unnamed;

/**
 * What the audio risk detection (CroManager) needs from the app.
 */
public interface ServiceProvider {
    CroHostConfig getHostConfig();

    CityInfo getCityInfo();

    AudioRecorder getAudioRecorder();

    UploadConfig getUploadConfig();

    SessionInfo getSessionInfo();

    ConfigInfo getConfigData();
}
