/*
 * Lets the user shoot a photo, or pick an image or video, and reports the result as a JSON object
 * to a callback taken from the page parameters. initParams reads the parameters first: callback,
 * action, return type, compression flag, size limit and select type. Results come into
 * handlePickResult, which routes them by request code: 4096 is the camera, 4097 is a content pick
 * and 4098 is a gallery list. Heavy work runs on ThreadExecutor workers: image decode, rotate and
 * save, and video thumbnail, MD5 and duration. The workers report back through PageHandler
 * messages, so the callback runs on the handler's thread.
 */
package com.valdevia.photograph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;

import com.autonavi.utils.os.ThreadExecutor;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GalleryUtils;
import unnamed.ImageStore;
import unnamed.ImageUtils;
import unnamed.ErrorReporter;
import unnamed.LaunchPresenter;
import unnamed.LocationService;
import unnamed.Md5Checker;
import unnamed.PageParams;
import unnamed.ServiceLocator;
import unnamed.ActionLogger;
import unnamed.CameraUtils;
import unnamed.GeoPoint;
import unnamed.StorageUtils;
import unnamed.ToastService;
import unnamed.VideoUtils;

public abstract class LaunchBasePage<T extends LaunchPresenter>  extends AbstractBasePage<T> implements PageTheme.Transparent {

	/**
	 * Static, so the value set by the most recent initParams applies to every page. "filepath" in
	 * any letter case selects file-path results, and any other value selects base64.
	 */
	public static String returnType = "imgbase64";
    /**
     * Worker threads report through this handler by message code. It holds only a weak reference
     * to the page.
     */
    public final Handler handler = new PageHandler(this);
    
    /**
     * Passed as the width limit to decodeBitmap. initParams clamps a supplied value into 10..5000.
     */
    public int maxLength = 500;
    /**
     * Set from the camera result and reported as "angle" when location info is added.
     */
    public int shootedOrientation;
    public String businessName = "";
    public String imagePath;
    public String action;
    /**
     * initParams appends the business name and a separator when one is given, so saved images go
     * into a per-business subfolder.
     */
    public String saveDir = StorageUtils.getPhotoDir() + File.separator;
    public Callback<JSONObject> callback;
    /**
     * Reported as "source". It is 2 after a camera or gallery result, 0 after a content pick, and
     * stays 1 until one of those arrives.
     */
    public int sourceType = 1;
    /**
     * A value of 1 returns the picked file as it is through handleFilePath. Any other value
     * decodes, rotates and re-saves it first.
     */
    public int needCompress;
    /**
     * 0 picks images, 1 picks videos, 2 picks either (see createPickIntent).
     */
    public int selectType = 0;
    /**
     * sendStatus reports failures and cancels only when this is true.
     */
    public boolean needErrorCallback = false;
    public boolean frontCamera = false;
    public PageParams pageParams;
    public boolean needFocus = true;

    /**
     * When true, sendImageResult adds "lat", "lon" and "angle" before the size keys.
     */
    public abstract boolean shouldAddLocation();

    /**
     * Runs on a worker thread. It posts message 2 with the video data, or message 3 if the
     * thumbnail path is empty or any step throws. Duration arrives in milliseconds and is floored
     * to whole seconds, so 12,900 ms becomes 12.
     */
    private void extractVideoThumbnail(String videoPath, File videoFile) {
        try {
            String thumbnailPath = VideoUtils.extractThumbnail(videoPath, null, null);
            if (TextUtils.isEmpty(thumbnailPath)) {
                handler.sendEmptyMessage(3);
                return;
            }

            double duration = VideoUtils.getDuration(getActivity(), videoPath);
            
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("md5", Md5Checker.computeMd5(videoFile.getPath()));
            data.putString("videoPath", videoPath);
            data.putString("imagePath", thumbnailPath);
            data.putLong("fileSize", videoFile.length());
            data.putInt("duration", (int) Math.floor(duration / 1000.0));
            msg.setData(data);
            msg.what = 2;
            handler.sendMessage(msg);
        } catch (Exception e) {
        	handler.sendEmptyMessage(3);
        }
    }

    /**
     * Static with a weak page reference, so queued messages don't keep a finished page alive.
     */
    public static class PageHandler extends Handler {
        public WeakReference<LaunchBasePage> pageRef;

        public PageHandler(LaunchBasePage page) {
            this.pageRef = new WeakReference<>(page);
        }

        // 1: image compressed, 2: video thumbnail ready, 3: video thumbnail failed
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the page is collected are dropped.
            LaunchBasePage page = pageRef.get();
            if (page == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // page.imagePath was set by compressImage before it sent this message. arg1
                    // and arg2 carry the saved bitmap's width and height.
                    if (!TextUtils.isEmpty(LaunchBasePage.getReturnType()) 
                    		&& LaunchBasePage.getReturnType().toLowerCase().equals("filepath")) {
                        page.sendImageResult(page.imagePath, msg.arg1, msg.arg2);
                    } else {
                        String result = ImageUtils.encodeToBase64(page.imagePath, 0L, 0L);
                        page.sendBase64Result(result);
                    }
                    break;
                case 2:
                    page.handleVideoResult(msg.getData());
                    break;
                case 3:
                    // Video failure: filetype 1, status 0.
                    page.sendStatus(1, 0);
                    break;
                default:
                    break;
            }
        }
    }

    public static String getReturnType() {
        return returnType;
    }
    
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        // Cancel is checked before the null-data test, so a cancel reports filetype -1 and status
        // -1 even when no data came back.
        if (Activity.RESULT_CANCELED == resultCode) {
            finish();
            sendStatus(-1, -1);
            return;
        }
        
        // An OK result with no data reports status 0 with filetype -1.
        if (data == null) {
            finish();
            sendStatus(-1, 0);
            return;
        }
        
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            // Each branch finishes the page first and then processes the data. The handlers only
            // use fields and the static handler.
            case 4096:
                finish();
                sourceType = 2;
                handleCameraResult(data);
                break;
            case 4097:
            	sourceType = 0;
                finish();
                resolveUriToFile(data);
                break;
            case 4098:
                finish();
                sourceType = 2;
                handleGalleryResult(data);
                break;
            default:
                break;
            }
        }
     }

    /**
     * EXIF coordinates are used as their stored strings. An empty tag falls back to the current
     * location. If any step throws, the error is reported and the JSON goes on without the keys
     * not yet put.
     */
    public final void addLocationInfo(JSONObject jsonObject, String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            // Fetched even when EXIF has both coordinates, so the fallback is available.
            GeoPoint geoPoint = ServiceLocator.get(LocationService.class).getLocationWithinMinutes(0);
            if (latitude == null || "".equals(latitude)) {
                latitude = "" + geoPoint.getLocation().getLatitude();
            }
            if (longitude == null || "".equals(longitude)) {
                longitude = "" + geoPoint.getLocation().getLongitude();
            }
            jsonObject.put("lat", latitude);
            jsonObject.put("lon", longitude);
            jsonObject.put("angle", shootedOrientation);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Reads the picture path and orientation from the camera result map. A null map reports image
     * failure: filetype 0, status 0.
     */
    public final void handleCameraResult(Intent data) {
        Map<String, Object> resultMap = CameraUtils.getCameraResult(data);
        if (resultMap != null) {
            String picName = (String) resultMap.get("camera_pic_path");
            shootedOrientation = (Integer) resultMap.get("shooted_orientation");
            if (needCompress == 1) {
                handleFilePath(picName);
            } else {
                compressImageAsync(picName, maxLength);
            }
        } else {
            sendStatus(0, 0);
        }
    }

    /**
     * Only the first picked path is used, and it goes down the video path. A null or empty list
     * sends nothing. Any exception reports video failure.
     */
    public final void handleGalleryResult(Intent data) {
        try {
            List<String> paths = GalleryUtils.getPickedPaths(data);
            if (paths != null && !paths.isEmpty()) {
                processVideoFile(paths.get(0));
            }
        } catch (Exception e) {
            sendStatus(1, 0);
        }
    }

    public final void handleVideoResult(Bundle bundle) {
        if (bundle == null) {
            sendStatus(1, 0);
            return;
        }

        try {
            String md5 = bundle.getString("md5");
            String videoPath = bundle.getString("videoPath");
            String imagePath = bundle.getString("imagePath");
            // Bundle.getLong returns 0 when the key is absent.
            Long fileSize = bundle.getLong("fileSize");
            int duration = bundle.getInt("duration");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", action);
            jsonObject.put("status", 1);
            jsonObject.put("source", sourceType);
            jsonObject.put("filetype", 1);
            jsonObject.put("filemd5", md5);
            jsonObject.put("filepath", "file://" + videoPath);
            jsonObject.put("thumbpath", "file://" + imagePath);
            jsonObject.put("filesize", fileSize);
            jsonObject.put("duration", duration);
           
            callback.callback(jsonObject);
        } catch (Exception e) {
            sendStatus(1, 0);
        }
    }

    /**
     * The URI is resolved to a file through a callback. The file is then routed as a video,
     * returned as it is, or compressed. A null file is logged as "addPhotoFail" and reports
     * filetype -1, status 0.
     */
    public final void resolveUriToFile(Intent data) {
        try {
            Uri uri = data.getData();
            ImageStore.resolveUri(AMapAppGlobal.getApplication(), uri, file -> {
                if (file == null) {
                    reportAddPhotoFail("file is null");
                    return;
                }
                
                String imagePath = file.getAbsolutePath();
                if (isVideoPath(imagePath)) {
                    processVideoFile(imagePath);
                } else if (needCompress == 1) {
                    handleFilePath(imagePath);
                } else {
                    compressImageAsync(imagePath, maxLength);
                }
            });

        } catch (Exception e) {
            reportAddPhotoFail(e.getMessage());
        }
    }

    /**
     * Case-insensitive suffix test: "clip.MOV" and "a.Mp4" both match.
     */
    public final boolean isVideoPath(String imagePath) {
        String lowerCase = imagePath.toLowerCase();
        return (lowerCase.endsWith(".mp4") || lowerCase.endsWith("avi") || lowerCase.endsWith("mov"));
    }
    
    /**
     * The existence and size checks run on the caller's thread. A missing or empty file goes
     * straight to message 3 without starting a worker.
     */
    public final void processVideoFile(String imagePath) {
        File videoFile = new File(imagePath);
        if (!videoFile.exists() || videoFile.length() <= 0L) {
            handler.sendEmptyMessage(3);
            return;
        }
        ThreadExecutor.post(() -> extractVideoThumbnail(imagePath, videoFile));
    }

    /**
     * Logs the failure reason under the "addPhoto" event, then reports filetype -1, status 0.
     */
    public final void reportAddPhotoFail(String reason) {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "addPhotoFail");
        map.put("reason", reason);
        ActionLogger.log("native", "addPhoto", map);
        sendStatus(-1, 0);
    }

    /**
     * No re-encoding happens here. For file-path results, the width and height come from the
     * options that ImageUtils.getImageOptions returns.
     */
    public final void handleFilePath(String picName) {
        if (!TextUtils.isEmpty(LaunchBasePage.getReturnType()) && LaunchBasePage.getReturnType().toLowerCase().equals("filepath")) {
            BitmapFactory.Options op = ImageUtils.getImageOptions(picName);
            sendImageResult(picName, op.outWidth, op.outHeight);
        } else {
            String base64Str = ImageUtils.encodeToBase64(picName, 0L, 0L);
            sendBase64Result(base64Str);
        }
    }

	/**
	 * width is the maxLength limit, which is also used as the decode bound.
	 */
	public final void compressImageAsync(final String imagePath, final int width) {
		ThreadExecutor.post(() -> compressImage(imagePath, width));
	}
	
	/**
	 * The callback bodies are empty. Request code 4096 matches the camera branch of
	 * handlePickResult.
	 */
	public void startCamera(String targetPath, boolean isShowAccess) {
		CameraUtils.openCamera(targetPath, isShowAccess, getActivity(), 4096, new Callback<Object>() {

            @Override
            public void callback(Object res) {
            }

            @Override
            public void error(Throwable tr, boolean isHandled) {
            }
        }, frontCamera, needFocus);
    }

    /**
     * If decoding returns null, an image failure status is posted to the handler instead of a
     * result.
     */
    private void compressImage(String imagePath, int width){
        // Runs on a worker thread. The failure status is posted to the handler so the callback
        // still runs on the handler's thread.
        Bitmap source = ImageUtils.decodeBitmap(imagePath, width);
        if (source == null) {
            handler.post(() -> sendStatus(0, 0));
            return;
        }
        // Rotates by the picture's stored degree. The source is recycled only when rotation
        // produced a separate bitmap, because recycling a returned-as-is source would also recycle
        // finalBitmap.
        Bitmap finalBitmap = ImageUtils.rotateBitmap(source, ImageUtils.readPictureDegree(imagePath));
        if (finalBitmap != source) {
            ImageUtils.recycleBitmap(source);
        }
        // The original file name is kept and the file is written under saveDir. The saved path is
        // stored for PageHandler case 1.
        imagePath = ImageUtils.getFileName(imagePath);
        this.imagePath = ImageUtils.saveBitmap(saveDir, finalBitmap,
                imagePath);
        Message msg = new Message();
        msg.what = 1;
        // Width and height of the rotated bitmap, so a 90-degree turn swaps the source's
        // dimensions.
        msg.arg1 = finalBitmap.getWidth();
        msg.arg2 = finalBitmap.getHeight();
        handler.sendMessage(msg);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; auto-repeats return false. It closes the page and
        // reports a cancel with filetype -1, status 0.
        if (KeyEvent.KEYCODE_BACK == keyCode  && event.getRepeatCount() == 0) {
            finish();
            sendStatus(-1, 0);
            return true;
        }
        return false;
    }

    public void initParams() {
    	pageParams = getPageParams();
        // Without parameters, the page closes and every field keeps its default.
        if (pageParams == null) {
            finish();
            return;
        }

        action = pageParams.getString("_action");
        callback = (Callback<JSONObject>)pageParams.getObject("callback");
        businessName = pageParams.getString("businessName");
        saveDir += TextUtils.isEmpty(businessName) ? "" : (businessName + File.separator);

        returnType = pageParams.getString("returnType");
        needCompress = pageParams.getInt("needCompress", 0);

        String max = pageParams.getString("maxLength");
        if (!TextUtils.isEmpty(max)) {
            // Clamps the limit to 10..5000: "3" gives 10, "800" gives 800 and "9000" gives 5000. A
            // non-numeric string throws from parseInt.
            int temp = Integer.parseInt(max);
            if (temp <= 10) {
            	maxLength = 10;
            } else if (temp >= 5000) {
            	maxLength = 5000;
            } else {
            	maxLength = temp;
            }
        }
   
        String type = pageParams.getString("selectType");
        selectType = TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);

        needErrorCallback = pageParams.getBoolean("needErrorCallBack");

		pageParams.getBoolean("isPreview");

        frontCamera = pageParams.getBoolean("frontCamera");
        
        // Focus defaults to on when the parameter is absent.
        needFocus = pageParams.getBoolean("needFocus", true);
    }

    public void openGallery() {
    	Intent intent = createPickIntent();
        try {
            // The result comes back under 4097, the content-pick branch. If no app handles the
            // intent, a toast is shown and the page stays open.
            startActivityForResult(intent, 4097);
        } catch (ActivityNotFoundException e) {
            ServiceLocator.get(ToastService.class).showToast("\u60a8\u8bbe\u5907\u4e0a\u7684\u76f8\u518c\u529f\u80fd\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u3002");
        }
    }
    
   /**
    * selectType values other than 0, 1 and 2 leave the intent with no MIME type. For 2 on one
    * device brand, GET_CONTENT is used with EXTRA_MIME_TYPES listing both types.
    */
   public final Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        switch (selectType) {
            case 1:
                intent.setType("video/*");
                break;
            case 0:
                intent.setType("image/*");
                break;
            case 2:
                intent.setType("image/*, video/*");
                if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                break;
            default:
                break;
        }
        return intent;
    }

    public final void sendImageResult(String filePath, int width, int height) {
        // Without a callback, nothing is built or sent.
        if (callback == null) {
            return;
        }
        
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", action);
            jsonObject.put("filepath", "file://" + filePath);
            jsonObject.put("source", sourceType);
            jsonObject.put("status", 1);
            jsonObject.put("filetype", 0);
            if (shouldAddLocation()) {
                addLocationInfo(jsonObject, filePath);
            }
            jsonObject.put("w", width);
            jsonObject.put("h", height);
            callback.callback(jsonObject);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * fileType is 0 for image, 1 for video and -1 when unknown. status is 0 on failure and -1 on a
     * cancel.
     */
    public void sendStatus(int fileType, int status) {
        if (callback != null && needErrorCallback) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_action", action);
                jsonObject.put("status", status);
                jsonObject.put("source", sourceType);
                jsonObject.put("filetype", fileType);
                callback.callback(jsonObject);
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
        }
    }

    public final void sendBase64Result(String base64Result) {
        // Sends the image as a base64 string under "imgbase64" in place of a path. It has no size
        // or location keys.
        if (callback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_action", action);
            jsonObject.put("imgbase64", base64Result);
            jsonObject.put("source", sourceType);
            jsonObject.put("status", 1);
            jsonObject.put("filetype", 0);
            callback.callback(jsonObject);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

}
