package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ComponentErrorReporter {
    public static void reportError(@NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull String str4) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("resourceType", str);
            jSONObject.put("errorType", str2);
            jSONObject.put("errorReason", str3);
            jSONObject.put("code", str4);
            Bundle bundle = new Bundle();
            bundle.putString("traceData", jSONObject.toString());
            ((AppComponentService) ServiceLocator.get(AppComponentService.class)).dispatchComponentAction((Component) null, "action_component_error", bundle);
        } catch (Exception e) {
        }
    }
}
