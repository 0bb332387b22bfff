/*
 * Reports a component error by packing four string fields into JSON and dispatching it as a
 * component action. The caller gets no result and never sees an exception.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ComponentErrorReporter {
    public static void reportError(@NonNull String resourceType, @NonNull String errorType, @NonNull String errorReason, @NonNull String code) {
        try {
            JSONObject traceData = new JSONObject();
            traceData.put("resourceType", resourceType);
            traceData.put("errorType", errorType);
            traceData.put("errorReason", errorReason);
            traceData.put("code", code);
            Bundle bundle = new Bundle();
            bundle.putString("traceData", traceData.toString());
            // The first dispatch argument is null. Any exception raised here or while building the
            // JSON is swallowed by the empty catch.
            ServiceLocator.get(AppComponentService.class).dispatchComponentAction(null, "action_component_error", bundle);
        } catch (Exception e) {
        }
    }
}
