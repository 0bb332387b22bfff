package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Takes what no other handler took: an app-scheme "native" link opens the page class its "page"
 * query names; anything else tells the user the app cannot open it (UnsupportedIntentHandler).
 */
public class FallbackHandler {
    public boolean handle(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && ThemeConfig.getScheme().equals(uri.getScheme()) && "native".equals(uri.getHost())
                && FrameworkHooks.classLookup != null) {
            Class<?> page = FrameworkHooks.classLookup.findClass(uri.getQueryParameter("page"));
            if (page != null) {
                PageParams params = new PageParams();
                for (String name : uri.getQueryParameterNames()) {
                    params.putString(name, uri.getQueryParameter(name));
                }
                return PageNavigator.startPage(page, params);
            }
        }
        Activity activity = ActivityProvider.getTopActivity();
        return activity != null && new UnsupportedIntentHandler(activity).handle(intent);
    }
}
