// Stand-in for the location gathering SDK that GatherWrapper starts and stops: an engine that
// keeps the config it runs with and gathers nothing. One runs at a time; starting a second while
// another runs fails.
package unnamed;

import org.json.JSONObject;

public class GatherSdk {
    public static GatherSdk running;
    public JSONObject config;

    public void start(JSONObject config) {
        if (running != null && running != this) {
            throw new IllegalStateException("gather sdk already running");
        }
        this.config = config;
        running = this;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
    }
}
