/*
 * A PageProxy with fixed answers: every lifecycle hook is empty and processUrl returns its input.
 * Its only state is the uri given to the constructor and the host stored by attach. The resulting
 * page keeps back, forward and reload enabled and has empty title text. It also requests focus
 * once loading finishes.
 */
package unnamed;

import android.net.Uri;

/**
 * The H5 page's usual look: title bar with back, loading shown, no bottom bar, no action; the
 * page's URL loads as given.
 */
public class DefaultPageProxy implements PageProxy {
    public final Uri uri;
    public WebPageHost host;

    public DefaultPageProxy(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void attach(WebPageHost host) {
        // Stores the host; no other method here reads it.
        this.host = host;
    }

    @Override
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    public ActionHandler getActionHandler() {
        // Null means the page has no action handler.
        return null;
    }

    @Override
    public boolean isLoadingShown() {
        return true;
    }

    @Override
    public boolean isMultiTabSupported() {
        return false;
    }

    @Override
    public boolean isBottomBarShown() {
        return false;
    }

    @Override
    public boolean isNavBackShown() {
        return true;
    }

    @Override
    public boolean isTitleShown() {
        return true;
    }

    @Override
    public String getTitleText() {
        // The title text is empty even though the title bar is shown.
        return "";
    }

    @Override
    public boolean isBackDisabled() {
        return false;
    }

    @Override
    public boolean isForwardDisabled() {
        return false;
    }

    @Override
    public boolean isReloadDisabled() {
        return false;
    }

    @Override
    public boolean isRequestFocusOnPageFinished() {
        return true;
    }

    /**
     * These lifecycle hooks do nothing here, so each stage runs without extra work.
     */
    @Override
    public void onPreCreate() {
    }

    @Override
    public void onCreateWebView() {
    }

    @Override
    public void onBindViews() {
    }

    @Override
    public void onViewsReady() {
    }

    @Override
    public void onLoadUrl(String url) {
    }

    @Override
    public String processUrl(String url) {
        return url;
    }
}
