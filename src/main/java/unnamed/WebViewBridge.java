/*
 * Forwards WebView and URL dispatch calls to a WebBridge fetched once from ServiceLocator when the
 * holder-based singleton is first created; both static methods go through that shared instance.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewBridge {
    public WebBridge bridge;

    public static WebViewBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean dispatchWebView(WebView webView, String url) {
        return getInstance().bridge.dispatchWebView(webView, url);
    }

    public static boolean dispatchUrl(String url) {
        return getInstance().bridge.dispatchUrl(url);
    }

    public static class SingletonHolder {
        public static WebViewBridge INSTANCE = new WebViewBridge();
    }

    public WebViewBridge(){
        bridge = ServiceLocator.get(WebBridge.class);
    }
}
