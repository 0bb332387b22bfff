/*
 * Holds a message recall feature as a recall type and a code, copied from an AIMMsgRecallFeature
 * and written back out as JSON under the keys recallType and code.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMMsgRecallType;

import org.json.JSONException;
import org.json.JSONObject;

public class RecallFeatureInfo {
    /**
     * Stays RECALL_TYPE_UNKNOWN when the feature or its operator type is null.
     */
    public RecallType recallType = RecallType.RECALL_TYPE_UNKNOWN;
    public String code;
    
    public RecallFeatureInfo(AIMMsgRecallFeature feature) {
        if (feature != null) {
            AIMMsgRecallType operatorType = feature.getOperatorType();
            if (operatorType != null) {
                this.recallType = RecallType.fromValue(operatorType.getValue());
            }
            this.code = feature.code;
        }
    }

    public JSONObject toJson() {
    	JSONObject jsonObj = new JSONObject();
    	try {
    		jsonObj.put("recallType", this.recallType.getValue());
    		String code = this.code;
    		// A null or empty code is written as an empty string, so the code key is present
    		// whenever the put calls succeed.
    		if (TextUtils.isEmpty(code)) {
    			code = "";
    		}
    		jsonObj.put("code", code);
    	} catch (JSONException e) {
    		Logger.error("IMMessageRecallFeature", "toJSONObject error: " + e.getMessage());
    	}
    	return jsonObj;
    }
}
