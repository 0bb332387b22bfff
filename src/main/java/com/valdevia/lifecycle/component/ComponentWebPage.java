package com.valdevia.lifecycle.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.AlertViewController;
import unnamed.Page;
import unnamed.PageController;
import unnamed.PageParams;
import unnamed.PageProxy;

/**
 * A page of the stack that hosts a web view: its proxy (from the arguments) sets up the page and
 * takes the hooks; the page's layout is made when it is attached to its context. A page opened
 * for a result hands it back to its opener with the request code.
 */
public abstract class ComponentWebPage extends AbstractBasePage<PageController> {
    public static final String RESULT_OPENER = "page_result_opener";
    public static final String REQUEST_CODE = "page_request_code";

    public PageProxy pageConfig;

    public abstract PageProxy getPageProxy();

    @Override
    public void onCreate() {
        pageConfig = getPageProxy();
        super.onCreate();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        onAttachContext(context);
        return contentView;
    }

    public void onAttachContext(Context context) {
    }

    /** Mode 1 lays the page under an immersive status bar. */
    public void setStatusMode(int mode) {
        ImmersiveStatusBarUtil.updateSupportFlag(mode == 1);
    }

    public void attachInflatedLayout(View view) {
        contentView = view;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Activity getActivity() {
        return container.getActivity();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public PageProxy getConfigHost() {
        return pageConfig;
    }

    public void startPageForResult(Class<? extends AlertViewController> cls, PageParams params, int requestCode) {
        PageParams args = params != null ? params : new PageParams();
        args.putObject(RESULT_OPENER, this);
        args.putObject(REQUEST_CODE, requestCode);
        startPage(cls, args);
    }

    public void onResult(int requestCode, Page.ResultType status, PageParams params) {
    }

    @Override
    public void onPageResult(int requestCode, Page.ResultType resultType, PageParams resultData) {
        onResult(requestCode, resultType, resultData);
    }

    @Override
    public void onResume() {
        resume();
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onDestroy() {
        onDestroyHook();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void onDestroyHook() {
    }

    @Override
    public Page.BackResult onBackPressed() {
        return onBack();
    }

    public Page.BackResult onBack() {
        finish();
        return Page.BackResult.TYPE_NORMAL;
    }
}
