package com.valdevia.photograph;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevia.lifecycle.component.ComponentWebPage;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.Page;
import unnamed.PageController;
import unnamed.PageParams;

/**
 * The image picker of an H5 page's file input: asks the system for an image and hands its
 * "image_uri" back to the page that opened it (OK), or CANCEL when none was picked.
 */
public class H5LaunchCameraAndGalleryPage extends AbstractBasePage<PageController> implements PageTheme.Transparent {
    public boolean launched;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return new FrameLayout(context);
    }

    @Override
    public void onResume() {
        if (!launched) {
            launched = true;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            container.getActivity().startActivityForResult(pick, requestCode());
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != requestCode()) {
            return;
        }
        Object opener = getArguments().getObject(ComponentWebPage.RESULT_OPENER);
        boolean picked = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
        PageParams result = new PageParams();
        if (picked) {
            result.putObject("image_uri", data.getData());
        }
        finish();
        if (opener instanceof ComponentWebPage) {
            ((ComponentWebPage) opener).onResult(requestCode, picked ? Page.ResultType.OK : Page.ResultType.CANCEL, result);
        }
    }

    private int requestCode() {
        Object code = getArguments().getObject(ComponentWebPage.REQUEST_CODE);
        return code instanceof Integer ? (Integer) code : 0;
    }
}
