package com.valdevia.webivew.widget;

import android.content.Context;

import com.valdevia.widget.webview.MultiTabWebView;

/**
 * The app's web view; it may take focus once a page has finished loading.
 */
public class AmapWebView extends MultiTabWebView {
    public boolean requestFocusOnPageFinished;

    public AmapWebView(Context context) {
        super(context);
    }

    public void setIsRequestFocusOnPageFinished(boolean request) {
        requestFocusOnPageFinished = request;
    }
}
