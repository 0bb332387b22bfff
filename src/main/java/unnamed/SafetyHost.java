/*
 * One object serves as every dependency facet the safety SDK asks for, since each getX accessor
 * returns this. App details come from the AppEnvironment2 config and context, and recorder hooks
 * go to the AudioRecorder. Network traffic goes through the static post, which wraps a URL and
 * JSON body in a request envelope for NetworkRequester and forwards the status and body to an
 * optional callback.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's side of the driving-safety SDK (SdkDependencies): app info and the trip recording,
 * the model/config request to the app's server, status and logs to the log host, the driver's
 * city (the location service's, off the main thread) and order (its state from the order events)
 * and the cloud memory config.
 */
public class SafetyHost implements SdkDependencies, AppInfoProvider, StatusReporter, RequestClient, GpsTracker, CityInfo, ReportSender, ConfigInfo {
    public final AppEnvironment2 env;
    public final AudioRecorder recorder;

    public SafetyHost(AppEnvironment2 env, AudioRecorder recorder) {
        this.env = env;
        this.recorder = recorder;
    }

    @Override public AppInfoProvider getAppInfoProvider() { return this; }
    @Override public StatusReporter getStatusReporter() { return this; }
    @Override public RequestClient getRequestClient() { return this; }
    @Override public GpsTracker getGpsTracker() { return this; }
    @Override public CityInfo getCityInfo() { return this; }
    @Override public ReportSender getReportSender() { return this; }
    @Override public ConfigInfo getConfigInfo() { return this; }

    @Override public String getAppId() { return AppInfo2.getAppId(); }
    /**
     * Config-backed values are read through env.getConfig() on every call; nothing is cached in
     * this object.
     */
    @Override public String getChannel() { return env.getConfig().getChannel(); }
    @Override public String getAppName() { return env.getConfig().getParam("appName"); }
    @Override public String getKey() { return env.getDefaultKey(); }
    @Override public String getPackageName() { return env.getContext().getPackageName(); }
    @Override public String getSdkVersion() { return env.getConfig().getParam("sdkVersion"); }
    @Override public String getVersion() { return env.getConfig().getParam("versionName"); }
    @Override public String getUserId() { return env.getConfig().getValue("userId", ""); }
    @Override public String getBuildType() { return env.getConfig().getParam("buildType"); }
    @Override public boolean isDebug() { return env.getConfig().isAjxDebug(); }

    @Override
    public void register(RecordStateListener listener) {
        // The two register overloads differ by argument. A state listener joins the recorder's
        // listeners, and an ASR recorder becomes a PCM consumer, while bindRecorder adds it as a
        // plain consumer instead.
        recorder.addListener(listener);
    }

    @Override
    public void register(ASRSampleRecorder asrRecorder) {
        recorder.registerPcmConsumer(asrRecorder);
    }

    @Override
    public void bindRecorder(ASRSampleRecorder asrRecorder) {
        recorder.addConsumer(asrRecorder);
    }

    @Override
    public void report(Context context) {
        // The context argument is unused; the report is a one-entry map sent to the log host like
        // any other send.
        send(java.util.Collections.singletonMap("action", "security_disabled"));
    }

    @Override
    public void requestModel(String configMd5, String modelMd5, String sdkVersion, Callback callback) {
        try {
            // If building the body throws, the catch below answers -1 with null text at once, and
            // nothing goes over the network.
            JSONObject body = new JSONObject().put("configMd5", configMd5).put("modelMd5", modelMd5).put("sdkVersion", sdkVersion);
            // A failure inside post is reported there and not rethrown, so in that case callback
            // is never called.
            post(env.getConfig().getApiHost() + "/api/v1/driver/security/model", body, (code, text) -> callback.onResult(code, text));
        } catch (Exception e) {
            callback.onResult(-1, null);
        }
    }

    @Override
    public boolean isAvailable() {
        // Needs both a non-empty token and a granted fine-location permission; if either is
        // missing, the tracker reports unavailable.
        return !TextUtils.isEmpty(env.getConfig().getToken())
                && env.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override public String getCityCode() { return ServiceLocator.get(LocationService.class).getCityCode(); }
    @Override public String getAdCode() { return ServiceLocator.get(LocationService.class).getAdCode(); }
    @Override public String getOrderId() { return OrderIdManager.getInstance().getOrderId(); }
    /**
     * An order id with no entry in eventStates reads as 0.
     */
    @Override public int getOrderState() { return SecurityManager.getInstance().eventStates.getOrDefault(getOrderId(), 0); }

    @Override
    public void report(String message) {
        Log.i("SecurityManager", message);
    }

    @Override
    public void send(Map<String, String> params) {
        // No callback is passed, so the upload's result is dropped.
        post(env.getConfig().getLogHost() + "/api/v1/statistic/upload", new JSONObject(params), null);
    }

    @Override
    public String getMemoryConfigJson() {
        // Returns "" when the cloud config has no memoryConfig entry.
        return ServiceLocator.get(ConfigService.class).getString("ajx_cloud_memoryConfig", "");
    }

    /** POSTs the JSON body on the network thread; the status (-1 unreachable) and body come back on the main thread. */
    public static void post(String url, JSONObject body, HttpCallback callback) {
        try {
            // The request is an envelope such as {"url":..,"method":"post","body":{..}}, passed to
            // NetworkRequester as text.
            JSONObject request = new JSONObject().put("url", url).put("method", "post").put("body", body);
            ServiceLocator.get(NetworkRequester.class).postJson(request.toString(), response -> {
                // A null callback is allowed, and send uses one; the response is then ignored.
                if (callback != null) {
                    callback.onResponse(response.getStatusCode(), response.getBody());
                }
            });
        } catch (Exception e) {
            // Exceptions here are only reported; the caller gets no signal.
            ErrorReporter.report(e);
        }
    }
}
