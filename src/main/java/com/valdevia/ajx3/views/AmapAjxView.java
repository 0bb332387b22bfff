package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.AjxView;

/**
 * A script view the app hosts outside a page (the floating window): loads a page path with its
 * data, named by the host's tag.
 */
public class AmapAjxView extends AjxView {
    public String tag;

    public AmapAjxView(Context context) {
        super(context);
    }

    public void load(String path, String data, String tag) {
        this.tag = tag;
        load(path, data);
    }
}
