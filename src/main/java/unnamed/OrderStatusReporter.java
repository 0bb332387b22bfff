/*
 * Keeps the navigation state of one order in static fields and a ConcurrentHashMap and turns it
 * into a JSON string on demand. setOrderId starts a new order by clearing everything unless the id
 * matches the stored one. setRemainingInfo and reportCalculate add data that getNavInfo later
 * merges into one object. reportCalculate also sends an analytics event with a text label for the
 * calculation type.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Holds the navigation state of the current order and reports it as JSON.
public class  OrderStatusReporter{
    /**
     * remainingDistance and remainingTime appear in getNavInfo only while this is true, so a real
     * value of 0 can be told apart from no value.
     */
    public static boolean hasRemainingInfo;
    public static int remainingDistance = 0;
    public static int remainingTime = 0;
    public static final ConcurrentHashMap<String, Object> navParams = new ConcurrentHashMap<>(8);

    /**
     * A missing or non-String orderId entry compares as "". TextUtils.equals("", null) is false,
     * so isSameOrder(null) returns false even when no order is set.
     */
    public static boolean isSameOrder(String orderId){
        String currentOrderId = "";
        Object object = navParams.get("orderId");
        if (object instanceof String) {
            currentOrderId = (String) object;
        }
        return TextUtils.equals(currentOrderId, orderId);
    }

    /**
     * The remaining fields are written first, so a navParams entry with the same key overwrites
     * them. Entries are added in map iteration order, and the result is also logged.
     */
    public static String getNavInfo(){
        JSONObject json = new JSONObject();
        try {
            if (hasRemainingInfo) {
                json.put("remainingDistance", remainingDistance);
                json.put("remainingTime", remainingTime);
            }
            for (Map.Entry<String, Object> entry : navParams.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        String navInfo = json.toString();
        ActionLogger.log("native", "get_nav_info", navInfo);
        return navInfo;
    }

    public static void reset() {
        hasRemainingInfo = false;
        remainingDistance = 0;
        remainingTime = 0;
        navParams.clear();
    }

    /**
     * A new id wipes all state of the previous order before it is stored. The same id keeps the
     * state. orderId must not be null because ConcurrentHashMap rejects null values.
     */
    public static void setOrderId(String orderId){
        if (!isSameOrder(orderId)) {
            reset();
            navParams.put("orderId", orderId);
        }
    }

    public static void setRemainingInfo(int distance, int time){
        hasRemainingInfo = true;
        remainingDistance = distance;
        remainingTime = time;
    }

    public static void reportCalculate(int calculateType){
        // Records success in navParams before tracking, so getNavInfo reports calculateSuccess and
        // calculateType even if building the event fails.
        navParams.put("calculateSuccess", true);
        navParams.put("calculateType", calculateType);
        try {
            JSONObject json = new JSONObject();
            json.put("actionCode", "111106007");
            JSONObject value = new JSONObject();
            value.put("type", getCalculateTypeDesc(calculateType));
            json.put("value", value);
            ServiceLocator.get(AnalyticsService.class).track("sctxNaviService", json.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns a fixed label for each listed code; unlisted codes such as 5, 8 or 13 fall through
     * to the default label.
     */
    public static String getCalculateTypeDesc(int calculateType) {
        switch (calculateType) {
            case 0:
                return "\u76f4\u63a5\u7b97\u8def";
            case 1:
                return "\u504f\u822a\u91cd\u7b97";
            case 2:
                return "\u62e5\u5835\u91cd\u7b97";
            case 3:
                return "更改算路策略";
            case 4:
                return "平行路切换引起的重算";
            case 6:
                return "道路限行引起的重算(车牌限行)";
            case 7:
                return "道路关闭引起的重算";
            case 9:
                return "行程点改变引起的重算";
            case 10:
                return "城市数据更新引起的重算";
            case 11:
                return "限时禁行引起的重算";
            case 12:
                return "主动刷新引起的重算";
            case 14:
                return "导航中请求多备选路线";
            case 16:
                return "交警调度请求路线";
            case 200:
                return "外部Push路线算路";
            default:
                return "其他";
        }
    }
}
