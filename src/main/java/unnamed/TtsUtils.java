/*
 * Delivers the speech engine's ticket JSON through a callback. requestTicket answers from the
 * ticket saved in store "tts" when there is one. Otherwise, if the cloud config allows this
 * environment, it calls fetch. fetch asks the credential provider again on each empty answer,
 * builds the ticket and saves it, so later calls skip the request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The speech engine's ticket: kept once made; else, when the cloud config allows this device,
 * made from app server credentials (tried retryCount more times), the TTS key, the device and
 * the workspace. No ticket answers null.
 */
public class TtsUtils {
    public static final String STORE = "tts";

    public static void requestTicket(Context context, TtsConfig.EngineParams params, StringCallback callback) {
        // An empty saved value counts as no ticket.
        String saved = ServiceLocator.get(KeyValueStore.class).get(STORE).getString("ticket", "");
        if (!TextUtils.isEmpty(saved)) {
            callback.onResult(saved);
            return;
        }
        AppEnvironment2 environment = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
        if (!params.cloudConfig.checkAllowed(environment)) {
            callback.onResult(null);
            return;
        }
        // retries counts extra attempts. With a retry count of 2, the chain is fetch(2), fetch(1),
        // fetch(0): up to 3 fetchCredentials calls before the answer is null.
        fetch(context, params, params.cloudConfig.getRetryCount(), callback);
    }

    public static void saveTicket(String ticket) {
        ServiceLocator.get(KeyValueStore.class).get(STORE).putString("ticket", ticket);
    }

    private static void fetch(Context context, TtsConfig.EngineParams params, int retries, StringCallback callback) {
        // Each retry starts from inside the previous callback, so the final answer comes on
        // whatever thread the provider answers on.
        params.credentials.fetchCredentials(credentials -> {
            if (TextUtils.isEmpty(credentials)) {
                if (retries > 0) {
                    fetch(context, params, retries - 1, callback);
                } else {
                    callback.onResult(null);
                }
                return;
            }
            try {
                // A missing AccessKeyId, AccessKeySecret or SecurityToken gives an empty string
                // through optString. Only text that is not a JSON object reaches the catch.
                JSONObject sts = new JSONObject(credentials);
                JSONObject ticket = new JSONObject();
                ticket.put("app_key", params.credentials.getTtsKey());
                ticket.put("ak_id", sts.optString("AccessKeyId"));
                ticket.put("ak_secret", sts.optString("AccessKeySecret"));
                ticket.put("token", sts.optString("SecurityToken"));
                ticket.put("device_id", params.credentials.getDeviceId());
                ticket.put("workspace", AuthHelper.getWorkspace(context).getAbsolutePath());
                // Saved before the callback runs, so a request made from inside the callback
                // already finds it.
                saveTicket(ticket.toString());
                callback.onResult(ticket.toString());
            } catch (JSONException e) {
                callback.onResult(null);
            }
        });
    }
}
