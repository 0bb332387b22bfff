/*
 * A download page whose view is an empty frame. Its DownloadPageWrapper presenter is created in
 * onCreate, and handleBack finishes the page.
 */
package com.valdevia.ajx3.upgrade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.DownloadPageWrapper;
import unnamed.PageType;

/**
 * The native download page; back closes it.
 */
public class NativeDownLoadPage extends AbstractBasePage<DownloadPageWrapper> {

    @Override
    public void onCreate() {
        mPresenter = new DownloadPageWrapper(this);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The frame has no children here; it only gives the page a root view.
        return new FrameLayout(context);
    }

    @Override
    public PageType getPageType() {
        return PageType.NATIVE_DOWNLOAD_PAGE;
    }

    public void handleBack() {
        finish();
    }
}
