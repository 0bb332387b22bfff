package unnamed;

import com.valdevia.widget.webview.MultiTabWebView;

/**
 * A page that shows a web view, as its proxy sees it.
 */
public interface WebPageHost {
    boolean isInCustomView();

    MultiTabWebView getWebView();

    boolean isUrlAllowed(String url);

    String getCurrentUrlValue();
}
