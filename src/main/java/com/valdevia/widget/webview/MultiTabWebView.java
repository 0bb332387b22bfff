package com.valdevia.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import unnamed.HostMapper;
import unnamed.WebUiCreator;

/**
 * A web view in a layout: the page's navigation, its JavaScript interfaces, the host map of the
 * URLs it loads, and the progress bar its UI creator makes.
 */
public class MultiTabWebView extends RelativeLayout {
    public final WebView webView;
    public final HostMapper webViewCache = new HostMapper();
    public H5EscapeListener h5EscapeListener;
    public MultiTabHandle multiTabHandle;
    public boolean supportMultiTab;

    public MultiTabWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUICreator(WebUiCreator creator) {
        ProgressBar progressBar = creator.createProgressBar();
        if (progressBar != null && !creator.interceptLayout(this, webView, progressBar)) {
            addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setH5EscapeListener(H5EscapeListener listener) {
        h5EscapeListener = listener;
    }

    public void setSupportMultiTab(boolean support) {
        supportMultiTab = support;
    }

    public void setMultiTabHandle(MultiTabHandle handle) {
        multiTabHandle = handle;
    }

    public HostMapper getWebViewCache() {
        return webViewCache;
    }

    public WebView getCurrentWebView() {
        return webView;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Loads the URL as a new start: the history before it is dropped. */
    public void reloadNewUrl(String url) {
        webView.clearHistory();
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    /** The page that owns the tabs. */
    public interface MultiTabHandle {
    }

    /** Told of a URL that leaves the H5 page for another one. */
    public interface H5EscapeListener {
        void onH5Escape(String url);
    }
}
