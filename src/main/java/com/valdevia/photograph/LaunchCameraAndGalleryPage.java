/*
 * Shows a bottom panel with camera and gallery choices, plus an optional caption and an optional
 * sample picture with text. initViews must run after onCreate has set the content view: it reads
 * the parameters first, because bindViews uses the caption and sample data. The camera choice
 * checks the CAMERA permission through PermissionManager. It either launches, shows a rationale
 * tip, or requests the permission and launches once it is granted. The gallery choice opens the
 * base class's pick intent. Location info is always added to image results.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;

import org.json.JSONObject;

import unnamed.AlertViewController;
import unnamed.LaunchCameraAndGalleryPresenter;
import unnamed.PermissionDialogHelper;
import unnamed.PermissionManager;
import unnamed.PermissionResult;
import unnamed.ServiceLocator;
import unnamed.StorageUtils;
import unnamed.ToastService;

public class LaunchCameraAndGalleryPage extends LaunchBasePage<LaunchCameraAndGalleryPresenter> implements PageTheme.Transparent {

    public View launchCameraContainer;
    public View cameraItem;
    public View galleryItem;
    public TextView captionView;
    public TextView sampleTextView;
    public TextView sampleTitleView;
    public ImageView sampleImageView;
    public View samplePictureLayout;
    public View cancelButton;
    /**
     * Passed to startCamera as its isShowAccess flag.
     */
    public boolean showAlbumAccess = false;
    /**
     * Shown as the reason when the CAMERA permission is requested.
     */
    public String permissionDesc;

    /**
     * An optional sample block. Its "picName", "text" and "title" values fill the sample views and
     * default to "" when absent.
     */
    public JSONObject example;
    public String titleText = "";
    public String picName;
    public String sampleText;
    public String sampleTitle;

    @Override
    public LaunchCameraAndGalleryPresenter createPresenter() {
        return new LaunchCameraAndGalleryPresenter(this);
    }

    public void initViews() {
        // Parameters must be read before binding, because bindViews branches on titleText and
        // example.
        initParams();
        bindViews(getContentView());
    }

    @Override
    public void initParams() {
        super.initParams();
        // The base method has already finished the page when there are no parameters. Returning
        // here avoids reading from a null pageParams.
        if (pageParams == null) {
            return;
        }
        titleText = pageParams.getString("titleText");
        example = (JSONObject) pageParams.getObject("example");
        if (example != null) {
            picName = example.optString("picName", "");
            sampleText = example.optString("text", "");
            sampleTitle = example.optString("title", "");
        }
        showAlbumAccess = pageParams.getBoolean("isShowAlbumAccess");
        permissionDesc = pageParams.getString("permissionDesc");
    }

    public final void bindViews(View rootView) {
        launchCameraContainer = rootView.findViewById(R.id.launch_camera_container);
        cameraItem = rootView.findViewById(R.id.camera_item);
        galleryItem = rootView.findViewById(R.id.gallery_item);
        captionView = rootView.findViewById(R.id.caption);
        sampleTextView = rootView.findViewById(R.id.tvSampleText);
        sampleTitleView = rootView.findViewById(R.id.tvSampleTitle);
        sampleImageView = rootView.findViewById(R.id.ivSamplePicture);
        View divider = rootView.findViewById(R.id.divider_middle_1);
        samplePictureLayout = rootView.findViewById(R.id.llSamplePicture);
        cancelButton = rootView.findViewById(R.id.cancel_button);

        // Tapping the container closes the page without a result callback.
        NoDBClickUtil.setOnClickListener(launchCameraContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchCameraAndGalleryPage.this.finish();
            }
        });

        // With a caption, the camera item gets a white background. Without one, it gets the
        // bottom_dialog_bg drawable and the caption and divider are hidden.
        if (!TextUtils.isEmpty(titleText)) {
            captionView.setText(titleText);
            captionView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cameraItem.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            captionView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cameraItem.setBackgroundResource(R.drawable.bottom_dialog_bg);
        }

        if (example != null) {
            samplePictureLayout.setVisibility(View.VISIBLE);
            sampleTextView.setText(sampleText);
            sampleTitleView.setText(sampleTitle);
            // Looks up a drawable named from picName: "idcard" becomes "example_idcard".
            // getIdentifier returns 0 when no such drawable exists, and the image is then left
            // unset.
            String resName = "example_" + picName;
            int resId = getActivity().getResources().getIdentifier(resName, "drawable", getActivity().getPackageName());
            if (resId > 0) {
                sampleImageView.setImageResource(resId);
            }
        } else {
            samplePictureLayout.setVisibility(View.GONE);
        }

        // The empty listener makes the caption clickable, so taps on it are consumed instead of
        // passing to views behind it.
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        NoDBClickUtil.setOnClickListener(cameraItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	LaunchCameraAndGalleryPage page = LaunchCameraAndGalleryPage.this;
            	// The page passes itself as the AlertViewController, which is used if a permission
            	// tip must be shown.
            	page.openCameraWithPermission(page, 4096);
            }
        });
        
        NoDBClickUtil.setOnClickListener(galleryItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	LaunchCameraAndGalleryPage page = LaunchCameraAndGalleryPage.this;
            	page.onGalleryClick(page);
            }
        });
        
        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchCameraAndGalleryPage.this.finish();
            }
        });
    }

	@Override
	public void onCreate(Context mapContext) {
		super.onCreate(mapContext);
		setContentView(R.layout.launch_camera_and_gallery_fragment);
	}

	@Override
    public boolean shouldAddLocation() {
        return true;
    }

    public final void launchCamera() {
        try {
            // The camera target is the photo directory plus the business name, with no trailing
            // separator. If no camera app is found, a toast is shown.
            String targetPath = StorageUtils.getPhotoDir() + File.separator + businessName;
            startCamera(targetPath, showAlbumAccess);
        } catch (ActivityNotFoundException e) {
            ServiceLocator.get(ToastService.class).showToast("\u60a8\u8bbe\u5907\u4e0a\u7684\u7167\u76f8\u673a\u529f\u80fd\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u3002");
        }
    }

	public void openCameraWithPermission(AlertViewController alertView, int requestCode) {
		if (alertView == null) {
			return;
		}

		// Three outcomes: with the permission the camera launches at once, when a rationale is due
		// only a tip is shown, and otherwise the permission is requested.
		if (ServiceLocator.get(PermissionManager.class).hasPermission(Manifest.permission.CAMERA)) {
			launchCamera();
			return;
		}

		if (ServiceLocator.get(PermissionManager.class).shouldShowRationale(Manifest.permission.CAMERA)) {
			PermissionDialogHelper.showPermissionTip(alertView);
			return;
		}

		// The answer arrives asynchronously. Only a grant launches the camera; a denial does
		// nothing and sends no callback.
		ServiceLocator.get(PermissionManager.class).requestPermissionWithReason(Manifest.permission.CAMERA, permissionDesc, result -> onPermissionResult(result));
	}

	private void onPermissionResult(PermissionResult result) {
		if (result.isGranted()) {
			launchCamera();
		}
	}

	public void onGalleryClick(AlertViewController alertView) {
		if (alertView == null) {
			return;
		}
		// The alertView is only checked for null; the pick intent comes from the base class's
		// selectType.
		openGallery();
	}
}
