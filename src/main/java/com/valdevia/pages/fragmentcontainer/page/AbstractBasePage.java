package com.valdevia.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AlertViewController;
import unnamed.PageController;
import unnamed.PageParams;

/**
 * A page with a presenter (made by createPresenter and told when the page is made); keys and
 * activity results go to the presenter, window focus to the page.
 */
public abstract class AbstractBasePage<P extends PageController> extends AlertViewController {
    public P mPresenter;

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return mPresenter != null && mPresenter.onKeyDown(keyCode, event);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public P createPresenter() {
        return null;
    }

    @Override
    public void onCreate() {
        mPresenter = createPresenter();
        onCreate(context);
        if (mPresenter != null) {
            mPresenter.onPageCreated();
        }
    }

    public void onCreate(Context context) {
    }

    public void setContentView(int layoutId) {
        contentView = inflater.inflate(layoutId, null, false);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return contentView;
    }

    public Activity getActivity() {
        return container.getActivity();
    }

    public Resources getResources() {
        return context.getResources();
    }

    /** The arguments the page was opened with; null when it was opened without any. */
    public PageParams getPageParams() {
        return arguments instanceof PageParams ? (PageParams) arguments : null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }
}
