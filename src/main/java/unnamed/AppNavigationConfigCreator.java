package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app facts the navigation event tracker adds to every event: app name, version, channel
 * and terminal id.
 */
public class AppNavigationConfigCreator {
    public final AppEnvironment2 environment;

    public AppNavigationConfigCreator(AppEnvironment2 environment) {
        this.environment = environment;
    }

    public JSONObject create() {
        JSONObject common = new JSONObject();
        try {
            common.put("appName", environment.getConfig().getAppName(environment.getContext()));
            common.put("version", AppInfo2.getVersionName());
            common.put("channel", environment.getConfig().getChannel());
            common.put("terminalId", environment.getConfig().getTerminalId());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return common;
    }
}
