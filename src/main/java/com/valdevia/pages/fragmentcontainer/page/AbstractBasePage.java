package com.valdevia.pages.fragmentcontainer.page;

import android.content.Intent;
import android.view.KeyEvent;

import unnamed.AlertViewController;
import unnamed.PageController;

/**
 * A page with a presenter; keys go to the presenter, window focus and activity results to the page.
 */
public abstract class AbstractBasePage<P extends PageController> extends AlertViewController {
    public P mPresenter;

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return mPresenter != null && mPresenter.onKeyDown(keyCode, event);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
