package unnamed;

import com.valdevia.migrate.core.SAASInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SaasInfoParser {
    /**
     * Reads the tenant's JSON record ({"publicKey": .., "netSalt": ..}); null when it is not JSON.
     */
    public static SAASInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SAASInfo info = new SAASInfo();
            info.publicKey = object.optString("publicKey", null);
            info.netSalt = object.optString("netSalt", null);
            return info;
        } catch (JSONException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
