package unnamed;

import java.io.File;

/**
 * Uploads the audio risk detection's events, logs and files.
 */
public interface UploadConfig {
    void send(ReportPayload payload, HttpCallback callback);

    void upload(String eventType, File file, UploadCallback callback);

    void post(String appId, String token, HttpCallback callback);

    void record(String appId, String sdkVersion, String tag, long num, HttpCallback callback);
}
