package com.valdevia.photograph;

import android.net.Uri;
import android.view.View;

import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.global.Callback;

import org.json.JSONObject;

import unnamed.AlertViewController;
import unnamed.Page;
import unnamed.PageParams;

/**
 * The camera/gallery sheet for an H5 page's file input: the photo taken or picked goes back, as
 * "image_uri", to the page that opened it (OK), or CANCEL when none came or the sheet was cancelled.
 */
public class H5LaunchCameraAndGalleryPage extends LaunchCameraAndGalleryPage {
    public static final String RESULT_OPENER = "page_result_opener";
    public static final String REQUEST_CODE = "page_request_code";

    @Override
    public PageParams getPageParams() {
        PageParams params = getArguments();
        params.putString("returnType", "filepath");
        params.putObject("needCompress", 1);
        params.putObject("needErrorCallBack", true);
        params.putObject("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                onPicked(result);
            }

            @Override
            public void error(Throwable throwable, boolean isHandled) {
                onPicked(null);
            }
        });
        return params;
    }

    /** Closed by its cancel button or a tap outside: the opener is told no file came. */
    @Override
    public void initViews() {
        super.initViews();
        View.OnClickListener cancel = view -> {
            finish();
            onPicked(null);
        };
        NoDBClickUtil.setOnClickListener(launchCameraContainer, cancel);
        NoDBClickUtil.setOnClickListener(cancelButton, cancel);
    }

    public void onPicked(JSONObject result) {
        PageParams data = new PageParams();
        boolean picked = result != null && result.optInt("status") == 1;
        if (picked) {
            data.putObject("image_uri", Uri.parse(result.optString("filepath")));
        }
        Object opener = getArguments().getObject(RESULT_OPENER);
        Object code = getArguments().getObject(REQUEST_CODE);
        if (opener instanceof AlertViewController) {
            ((AlertViewController) opener).onPageResult(code instanceof Integer ? (Integer) code : 0,
                    picked ? Page.ResultType.OK : Page.ResultType.CANCEL, data);
        }
    }
}
