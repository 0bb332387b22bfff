package unnamed;

import android.webkit.JavascriptInterface;

import com.valdevia.jsaction.JavaScriptMethods;

/**
 * window.jsInterface of an H5 page: hands the page's calls to its JavaScriptMethods.
 */
public class JsInterface {
    public final JavaScriptMethods jsMethods;

    public JsInterface(JavaScriptMethods jsMethods) {
        this.jsMethods = jsMethods;
    }

    @JavascriptInterface
    public void send(String message) {
        jsMethods.send(message);
    }
}
