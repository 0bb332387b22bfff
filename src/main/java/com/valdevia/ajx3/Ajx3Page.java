package com.valdevia.ajx3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.AjxView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.InitOrderManager;
import unnamed.PageController;
import unnamed.PageHost;
import unnamed.PageType;

/**
 * A script page: shows the page at the "url" argument with its "jsData" in the script engine, and
 * tells the host activity when it first shows. A shown page starts route sharing for the order its
 * script sends.
 */
public class Ajx3Page extends AbstractBasePage<PageController> implements IJsPage {
    public AjxView ajxView;
    public boolean shown;

    @Override
    protected View onCreateView(ViewGroup parent) {
        ajxView = new AjxView(context);
        ajxView.jsPage = this;
        ajxView.load(getArguments().getString("url"), getArguments().getObject("jsData"));
        return ajxView;
    }

    public AjxView getAjxView() {
        return ajxView;
    }

    @Override
    public PageType getPageType() {
        return PageType.AJX3_PAGE;
    }

    @Override
    public void onResume() {
        resume();
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    public void resume() {
        if (!shown) {
            shown = true;
            Activity activity = container.getActivity();
            if (activity instanceof PageHost) {
                ((PageHost) activity).onAjxPageShow(ajxView.getAjxContext());
            }
        }
    }

    /** False while the page has not shown: the order then waits for InitOrderManager's delegate. */
    public boolean handleInitOrder(IAjxContext ajxContext, String json) {
        if (!shown) {
            return false;
        }
        InitOrderManager.getInstance().initOrder(ajxContext, json);
        return true;
    }

    public void destroy() {
        ajxView.destroy();
    }
}
