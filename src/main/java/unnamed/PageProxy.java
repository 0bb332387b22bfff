package unnamed;

import android.view.View;

/**
 * How an H5 page looks and behaves (title, bars, loading, back), and the hooks it calls while
 * it sets up its web view and loads a URL.
 */
public interface PageProxy {
    void attach(WebPageHost host);

    boolean isBackBlocked();

    ActionHandler getActionHandler();

    boolean isLoadingShown();

    boolean isMultiTabSupported();

    boolean isBottomBarShown();

    boolean isNavBackShown();

    boolean isTitleShown();

    String getTitleText();

    boolean isBackDisabled();

    boolean isForwardDisabled();

    boolean isReloadDisabled();

    boolean isRequestFocusOnPageFinished();

    void onPreCreate();

    void onCreateWebView();

    void onBindViews();

    void onViewsReady();

    void onLoadUrl(String url);

    /** The URL the page really loads for the given one. */
    String processUrl(String url);

    /** The title bar's right-hand action. */
    interface ActionHandler {
        boolean onClick(View view);

        String getText();
    }
}
