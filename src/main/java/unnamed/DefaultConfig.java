package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * Where the audio risk detection's events go: the statistic upload of the app's log host.
 */
public class DefaultConfig {
    public String url() {
        return ApplicationEnvironment.loadConfig(AMapAppGlobal.getApplication()).getLogHost() + "/api/v1/statistic/upload";
    }
}
