package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app-scheme "webview" link (its "url" query) as an H5 page.
 */
public class H5Handler {
    /** The H5 page, named so the router does not depend on it being in the build. */
    public static final String WEB_PAGE = "com.valdevia.webivew.page.WebViewPage";

    public boolean handle(Intent intent) {
        Uri uri = intent.getData();
        if (!ThemeConfig.getScheme().equals(uri.getScheme()) || !"webview".equals(uri.getHost())) {
            return false;
        }
        return openWebPage(uri.getQueryParameter("url"));
    }

    public static boolean openWebPage(String url) {
        Class<?> page = ServiceLocator.get(PageRegistry.class).findPageClass(WEB_PAGE);
        if (page == null || TextUtils.isEmpty(url)) {
            return false;
        }
        PageParams params = new PageParams();
        params.putObject("h5_config", new H5Config(url));
        return PageNavigator.startPage(page, params);
    }
}
