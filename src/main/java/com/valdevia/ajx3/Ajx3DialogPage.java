package com.valdevia.ajx3;

import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.DialogPageController;
import unnamed.Page;
import unnamed.PageParams;

/**
 * A script page shown as a dialog over the page below; its presenter drives its life cycle and back.
 */
public class Ajx3DialogPage extends Ajx3Page implements PageTheme.Transparent {

    @Override
    public void onCreate() {
        mPresenter = new DialogPageController(this);
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }

    @Override
    public Page.BackResult onBackPressed() {
        Page.BackResult result = mPresenter.onBackPressed();
        if (result != Page.BackResult.TYPE_IGNORE) {
            finish();
        }
        return result;
    }

    /** The script page would take back itself; the engine here runs no script. */
    public boolean handleBackPressed() {
        return false;
    }

    public void stop() {
    }

    /** A result for the script page, which the engine here does not run. */
    public void onPageResult(int requestCode, Page.ResultType resultType, PageParams resultData) {
    }
}
