/*
 * Forwards navigation voice logging to AnalyticsService, which is fetched through ServiceLocator
 * on every call rather than cached. Debug calls go to the paas.main group with either the given
 * tag or the native tag. Aliyun and navigation speech messages are logged under the aliyunTTS and
 * naviTTS names. reportAction packs its arguments into JSON and sends them through speakAliyun.
 * getInstance returns the single instance held by the nested Holder class.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航语音模块TTS接口
 */
public class TtsBridge implements TtsApi {

    public static TtsBridge getInstance() {
        return Holder.getInstance();
    }

    public TtsBridge() {
    }

    @Override
    public void logDebug(String tag, String msg) {
        ServiceLocator.getService(AnalyticsService.class).debug("paas.main", tag,
                msg);
    }

    @Override
    public void speakAliyunMap(Map<String,String> msg) {
        ServiceLocator.getService(AnalyticsService.class).logMap("aliyunTTS",msg);
    }

    @Override
    public void speakAliyun(String msg) {
        ServiceLocator.getService(AnalyticsService.class).logEvent("aliyunTTS",msg);
    }


    /**
     *
     * @param action 日志类型
     * @param msg 日志内容
     */
    @Override
    public void sendEvent(String action, String msg){
        // msg must be the text of a JSON object; otherwise the JSONException is swallowed and no
        // event is tracked.
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
            ServiceLocator.getService(AnalyticsService.class).trackEvent(action,json,null);
        } catch (JSONException e) {
        }
    }

    @Override
    public void speakNavi(String msg){
        ServiceLocator.getService(AnalyticsService.class).logEvent("naviTTS",msg);
    }

    @Override
    public void logNative(String msg) {
        ServiceLocator.getService(AnalyticsService.class).debug("paas.main", "native",
                msg);
    }

    /**
     *
     * @param action 动作
     * @param code 状态码
     * @param msg 描述
     */
    public void reportAction(String action, int code, String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put("action", action);
            JSONObject valueObject = new JSONObject();
            valueObject.put("code", code);
            valueObject.put("msg", msg);
            // The value is stored as a string, not a nested object. For action play, code 0 and
            // msg ok, the logged text is {"action":"play","value":"{\"code\":0,\"msg\":\"ok\"}"}.
            object.put("value", valueObject.toString());

            speakAliyun(object.toString());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * INSTANCE is created when Holder is first initialised, which the JVM does once even if
     * several threads call getInstance at the same moment.
     */
    public static class Holder {
        public static final TtsBridge INSTANCE = new TtsBridge();

        public static TtsBridge getInstance() {
            return INSTANCE;
        }
    }
}
