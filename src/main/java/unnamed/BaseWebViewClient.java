package unnamed;

import android.webkit.WebViewClient;

/**
 * The app's web view client, which pages extend.
 */
public class BaseWebViewClient extends WebViewClient {
}
