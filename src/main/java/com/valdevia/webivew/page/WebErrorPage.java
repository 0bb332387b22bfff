package com.valdevia.webivew.page;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

import unnamed.AlertViewController;

/**
 * Shown instead of an H5 page that can't be opened: "error_typy" "1" when its URL was blocked,
 * else for no network.
 */
public class WebErrorPage extends AlertViewController {
    @Override
    protected View onCreateView(ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setText("1".equals(getArguments().getString("error_typy")) ? R.string.web_url_blocked : R.string.web_load_error);
        return view;
    }
}
