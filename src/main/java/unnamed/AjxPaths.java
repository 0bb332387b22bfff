package unnamed;

/**
 * Script paths of the app's bundle: the home page, which also runs as the service.
 */
public class AjxPaths {
    public static final String HOME_PAGE_URL = "path://ajx_bundle_common_business/src/pages/service/service.page.js";
    public static final String SERVICE_PATH = HOME_PAGE_URL;
}
