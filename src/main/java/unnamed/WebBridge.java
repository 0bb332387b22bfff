package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Takes the app's own links that a web page opens (the app's scheme) to the app's router, as an
 * intent of the top activity; other URLs stay with the web view.
 */
@RouterService(interfaces = {WebBridge.class}, singleton = true)
public class WebBridge {

    public boolean dispatchWebView(WebView webView, String url) {
        return dispatchUrl(url);
    }

    public boolean dispatchUrl(String url) {
        Activity activity = AMapAppGlobal.getTopActivity();
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (activity == null || uri == null || !TextUtils.equals(ThemeConfig.getScheme(), uri.getScheme())) {
            return false;
        }
        new SchemeRouter2(activity).route(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}
