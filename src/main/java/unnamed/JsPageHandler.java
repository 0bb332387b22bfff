package unnamed;

import com.valdevia.webivew.page.WebViewPage;

/**
 * The H5 page as its JS actions see it: valid until the page has released its JS methods.
 */
public class JsPageHandler implements JsActionContext {
    public final WebViewPage page;

    public JsPageHandler(WebViewPage page) {
        this.page = page;
    }

    @Override
    public boolean isValid() {
        return page.jsMethods != null;
    }

    @Override
    public Object getOwner() {
        return page;
    }
}
