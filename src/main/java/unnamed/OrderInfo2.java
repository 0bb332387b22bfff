/*
 * Parses an order JSON string into plain public fields. fromJson returns null for an empty string
 * or for text that is not a JSON object.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderInfo2 {
    public String orderId;
    public String source;
    public int orderType;
    public int segment;
    public int itinerarySign;
    public String serviceType;
    public String securityUrl;
    public String standardSource;
    public int scenesType = -1;


    public static OrderInfo2 fromJson(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            OrderInfo2 orderInfo2 = new OrderInfo2();
            JSONObject object = new JSONObject(json);
            // Missing keys take the opt defaults: "" for strings and 0 for ints, so an absent
            // orderId gives an empty string, not null.
            orderInfo2.orderId = object.optString("orderId");
            orderInfo2.source = object.optString("source");
            orderInfo2.segment = object.optInt("segment");
            orderInfo2.serviceType = object.optString("serviceType");
            orderInfo2.itinerarySign = object.optInt("itinerarySign");
            object.optInt("domain", 1);
            orderInfo2.orderType = object.optInt("orderType", 0);
            orderInfo2.securityUrl = object.optString("securityUrl");
            orderInfo2.standardSource = object.optString("standardSource");
            // Defaults to -1 rather than 0, matching the field's initial value.
            orderInfo2.scenesType = object.optInt("scenesType", -1);
            return orderInfo2;
        } catch (Exception e){
            return null;
        }
    }
}
