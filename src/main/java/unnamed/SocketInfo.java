package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lookup answer's data: the per-service rules (JSON text), the lookup hosts (JSON array of
 * strings) and the lookup ips (JSON array of {ip, host}).
 */
public class SocketInfo {
    public String server;
    public String lookupHost;
    public String lookupIp;

    /** Null when the text is not a JSON object. */
    public static SocketInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            SocketInfo info = new SocketInfo();
            info.server = json.optString("server");
            info.lookupHost = json.optString("lookupHost");
            info.lookupIp = json.optString("lookupIp");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
