/*
 * Adapts a SafetyHost to each configuration interface the audio risk detection asks for, and the
 * getters return either itself or parts of the host. Each outgoing call (a report payload, a
 * recorded file, an app token or a count record) is built into a JSON body. The private upload
 * merges that body with the stored extra params and posts it to the URL from IoScheduler's config.
 * If a step before posting fails, the callback receives code -1 and a null body. Such steps
 * include a missing config, a JSON error or a file-read error.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the in-trip audio risk detection (ServiceProvider): the production business
 * unless in debug, its log, the driver's city and cloud config (SafetyHost), the trip recording,
 * and its uploads to the registered upload address (IoScheduler's DefaultConfig).
 */
public class CroHost implements ServiceProvider, CroHostConfig, UploadConfig, SessionInfo {
    public final SafetyHost safetyHost;
    public final Map<String, String> extraParams = new HashMap<>();

    public CroHost(SafetyHost safetyHost) {
        this.safetyHost = safetyHost;
    }

    @Override public CroHostConfig getHostConfig() { return this; }
    @Override public CityInfo getCityInfo() { return safetyHost; }
    @Override public AudioRecorder getAudioRecorder() { return safetyHost.recorder; }
    @Override public UploadConfig getUploadConfig() { return this; }
    @Override public SessionInfo getSessionInfo() { return this; }
    @Override public ConfigInfo getConfigData() { return safetyHost; }

    @Override
    public boolean isCcrcEnabled() {
        // Detection is enabled exactly when the host is not in debug.
        return !isDebug();
    }

    @Override
    public synchronized void setExtraParams(Map<String, String> extraParams) {
        // Params build up across calls: new keys are added and existing keys are overwritten, but
        // none are removed.
        this.extraParams.putAll(extraParams);
    }

    @Override
    public boolean isDebug() {
        return safetyHost.isDebug();
    }

    @Override
    public void log(String msg) {
        Log.d("CroManager", msg);
    }

    @Override
    public void send(ReportPayload payload, HttpCallback callback) {
        try {
            upload(payload.toJson(), callback);
        } catch (Exception e) {
            // An exception from building or sending the body becomes a -1 response instead of
            // propagating to the caller.
            callback.onResponse(-1, null);
        }
    }

    @Override
    public void upload(String eventType, File file, UploadCallback callback) {
        try {
            byte[] bytes = FileUtils2.readFileToBytes(file);
            // The file is sent inline as Base64 without line breaks. When readFileToBytes returns
            // null, the data field is an empty string.
            upload(new JSONObject().put("eventType", eventType).put("name", file.getName())
                    .put("data", bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP)), callback::onUploaded);
        } catch (Exception e) {
            callback.onUploaded(-1, null);
        }
    }

    @Override
    public void post(String appId, String token, HttpCallback callback) {
        try {
            upload(new JSONObject().put("appId", appId).put("token", token), callback);
        } catch (Exception e) {
            callback.onResponse(-1, null);
        }
    }

    @Override
    public void record(String appId, String sdkVersion, String tag, long num, HttpCallback callback) {
        try {
            upload(new JSONObject().put("appId", appId).put("sdkVersion", sdkVersion).put("tag", tag).put("num", num), callback);
        } catch (Exception e) {
            callback.onResponse(-1, null);
        }
    }

    /**
     * Synchronized like setExtraParams, so the params cannot change while they are merged into the
     * body.
     */
    private synchronized void upload(JSONObject body, HttpCallback callback) throws Exception {
        DefaultConfig config = IoScheduler.getInstance().config;
        if (config == null) {
            callback.onResponse(-1, null);
            return;
        }
        // The extra params are written last, so a key that is also in the body, such as appId,
        // takes the extra value.
        for (Map.Entry<String, String> extra : extraParams.entrySet()) {
            body.put(extra.getKey(), extra.getValue());
        }
        SafetyHost.post(config.url(), body, callback);
    }
}
