package unnamed;

import com.umeng.umverify.model.UMLoginPhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The masked number of the one-key login as JSON text.
 */
public class PhoneInfoMapper {
    public static String toJson(UMLoginPhoneInfo info) {
        try {
            return new JSONObject().put("phoneNumber", info.getPhoneNumber()).put("vendor", info.getVendor()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
