package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The H5 host map (cloud config "ajx_cloud_hostMap", JSON), read again on each refresh.
 */
@RouterService(interfaces = {HostMapService.class}, singleton = true)
public class HostMapService {
    public String hostMap = "{}";

    public void refresh() {
        hostMap = ServiceLocator.get(ConfigService.class).getString("ajx_cloud_hostMap", "{}");
    }

    public String getHostMap() {
        return hostMap;
    }
}
