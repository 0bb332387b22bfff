/*
 * Shows a bottom dialog for saving a web image and, when one is found, reading its QR code, and
 * reports each outcome to JavaScript. loadImageAsync decodes a base64 payload or downloads an http
 * image on a pool thread, tries a QR decode, then posts to the main-thread handler, which builds
 * the dialog and appends the QR entry if a code was read. The first entry saves the bitmap,
 * through ImageStore from Android Q on and through the storage permission and a DCIM file below
 * it; the second sends the QR text. The shared singleton's fields carry bitmap, file name, QR
 * result and bridge between these steps.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.os.ThreadPool;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.widget.ui.AlertView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageSaveHelper {
    /**
     * Set by loadImageAsync and read later by the main-thread handler when it builds the dialog.
     */
    public Context context;

    /**
     * Rebuilt by initAdapter each time the dialog is shown; position 0 is the save entry, and
     * position 1 exists only when a QR code was read.
     */
    public ArrayAdapter<String> adapter;
    /**
     * Result of the last load; an empty URL leaves it unchanged, and a URL that is neither base64
     * nor http sets it to null.
     */
    public Bitmap mBitmap;
    /**
     * Set by decodeBase64Bitmap or downloadBitmap and read by writeBitmapToFile, so a later load
     * replaces the name used for the next save.
     */
    public String mFileName;
    public static ImageSaveHelper instance;
    public AlertViewController alertView = null;

    /**
     * Created on first call and reused afterwards, so every field here is shared by all callers.
     */
    public static ImageSaveHelper getInstance() {
        if(instance == null){
            instance = new ImageSaveHelper();
        }
        return instance;
    }

    public JavaScriptMethods jsMethods;
    public TextInfo callbackInfo;
    /**
     * 图片中二维码识别结果
     */
    public String qrResult = null;
    /**
     * Set together with qrResult on the pool thread before the handler message is sent, and read
     * by the handler to decide whether to add the QR entry.
     */
    public boolean hasQrCode = false;
    /**
     * notifyJs stays silent until both values are non-null.
     */
    public void setBridge(JavaScriptMethods jsMethods,TextInfo callbackInfo){
        this.jsMethods = jsMethods;
        this.callbackInfo = callbackInfo;
    }

    public void loadImageAsync(Context context, String url) {
        this.context = context;
        // Loading and QR scanning run off the main thread; only the handler step touches the UI.
        ThreadPool.defaultPool().execute(() -> loadBitmapAndScan(url));
    }

    private void loadBitmapAndScan(String url) {
        // An empty URL, or one that yields no bitmap, posts nothing, so no dialog appears and
        // JavaScript gets no reply.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("base64")) {
                // The payload is everything after the first "base64,": in
                // "data:image/png;base64,AAAA" the marker starts at 15, so decoding starts at 22
                // with "AAAA".
                int index = url.indexOf("base64,");
                String base64Url = url.substring(index + 7);
                mBitmap =  decodeBase64Bitmap(base64Url);
            } else if (url.startsWith("http")) {
                mBitmap =  downloadBitmap(url);
            } else {
                mBitmap = null;
            }

            if (mBitmap != null) {
                // decodeQrCode returns null when no code is read, which makes hasQrCode false.
                qrResult = decodeQrCode(mBitmap);
                hasQrCode = !TextUtils.isEmpty(qrResult);
                // What 0 is the only message the handler acts on; sending it moves the dialog work
                // onto the main looper.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The file name is the hex hash of the whole payload plus ".jpg", so another picture gets
     * another name (payloads of one format often end alike). A payload of five characters or
     * fewer is used whole. Returns null when decoding fails, after the error is reported.
     */
    public final Bitmap decodeBase64Bitmap(String bitmapSrc) {
        //生成图片名称，  默认保存文件都以jpg结尾
        int length = bitmapSrc.length();
        if(length > 5) {
            mFileName = Integer.toHexString(bitmapSrc.hashCode()) + ".jpg";
        }else {
            mFileName = bitmapSrc + ".jpg";
        }
        Bitmap bitmap = null;
        try {

            // Undecodable input throws IllegalArgumentException, which the catch reports;
            // BitmapFactory returns null for bytes that are not an image.
            byte[] rawArray = Base64.decode(bitmapSrc, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(rawArray, 0, rawArray.length);
        }catch (Exception e) {
            ErrorReporter.report(e);
        }
        return bitmap;
    }
    /**
     * Bound to the main looper so showSaveDialog and the adapter changes run on the UI thread
     * after the pool thread posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                showSaveDialog(context, mBitmap);
                // The QR entry is appended after showSaveDialog has built a fresh adapter, so it
                // lands at position 1, the case the click listener treats as QR.
                if(hasQrCode){
                    adapter.add("识别图中二维码");
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    public Bitmap downloadBitmap(String url) {
        //生成图片名称
        String[] parts = url.split("/");
        // The name is the last path segment, e.g. a URL ending in "/img/a.png" gives "a.png"; with
        // no "/" the previous name stays.
        if(parts.length> 1) {
            mFileName = parts[parts.length-1];
        }
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
           conn = (HttpURLConnection) new URL(url).openConnection();

            // Connection attempts give up after 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // Any status other than 200 yields null; the finally block still disconnects.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
            }else{
                return null;
            }

            // decodeStream returns null for data that is not an image, which callers treat like a
            // failed download.
            return  BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    /**
     * A denied request writes nothing and sends no result to JavaScript.
     */
    private void onPermissionResult(Bitmap bitmap, PermissionResult result) {
        if(result.isGranted()) {
            writeBitmapToFile(bitmap);
        }
    }
    public final void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Android Q 开始不申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveBitmapWithPermission(bitmap);
        } else {
            // From Android Q on no permission is requested; the outcome comes back only through
            // this callback.
            ImageStore.saveBitmap(bitmap, new ImageStore.ImageSaveCallback() {
                @Override
                public void onSaveResult(boolean success) {
                    // Shows the outcome and sends type 1 (save) with status 1 or 0 to JavaScript.
                    ServiceLocator.get(ToastService.class).show(success ? "保存成功" : "保存失败！");
                    notifyJs(1, success ? 1 : 0, "");
                }
            });
        }
    }

    public final void initAdapter(Context context){
        // A new adapter each time, so entries from an earlier dialog do not carry over and the
        // save entry is always first.
        adapter = new ArrayAdapter<>(context, R.layout.dialog_custom_item, R.id.title1Tv);
        adapter.add("保存图片到相册");
    }
    public final void saveBitmapWithPermission(Bitmap bitmap) {
        // With the permission already granted the file is written directly.
        if(ServiceLocator.get(PermissionManager.class).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            writeBitmapToFile(bitmap);
        }
        else {
            // When a rationale is due, an explanation dialog pointing to the settings screen is
            // shown instead of a request, and the method returns without saving.
            if(ServiceLocator.get(PermissionManager.class).shouldShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Context activity = ActivityProvider.getTopActivity();
                if (activity == null) {
                    return;
                }

                List<ConversationInfo> conversations = ConversationManager.getPageList();
                if (conversations != null && !conversations.isEmpty()) {
                    for (int i = 0; i < conversations.size(); i++) {
                        // The loop leaves alertView holding the page at the last position; a null
                        // or empty list leaves the field as it was, null on first use.
                        alertView = ConversationManager.getPageAt(conversations.size() - 1);
                    }
                }

                // Without a page to host it, no dialog is shown and nothing is saved.
                if (alertView != null) {
                    AlertView.Builder builder  = new AlertView.Builder(activity);
                    builder.setMessage("【" + ThemeConfig.getDefaultConfig() + "】无法使用相册功能，请在设置中开启存储权限");
                    builder.setCancelable(false);
                    builder.setOutsideCancelable(true);
                    AlertClickListener listener = new AlertClickListener() {
                        @Override
                        public void onClick(AlertView clickedView, int index) {
                            if (clickedView != null) {
                                alertView.dismissAlert(clickedView);
                            }

                            // Both buttons share this listener; only index -1 opens the permission
                            // settings, any other index just dismisses.
                            if (index == -1) {
                                ServiceLocator.get(PermissionManager.class).openPermissionSettings();
                            }
                        }
                    };
                    builder.setNegativeButton("取消", listener);
                    builder.setPositiveButton("去设置", listener);
                    AlertView alert = builder.build();
                    alertView.showAlert(alert);
                }
                return;
            }

            // The request is made only while this activity exists; otherwise the save is dropped
            // without any report.
            if (AMapAppGlobal.getNewMapActivity() == null) {
                return;
            }

            // The result arrives later through onPermissionResult, which writes only when granted.
            ServiceLocator.get(PermissionManager.class).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, (result) -> {
                        onPermissionResult(bitmap, result);
                    }

            );
        }
    }
    public final void writeBitmapToFile(Bitmap bitmap){
        Application application = AMapAppGlobal.getApplication();
        if (bitmap == null) {
            return;
        }
        try
        {
            // Files go to the DCIM folder at the root of external storage, created if missing.
            File dirPic = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM);
            if (!dirPic.exists()) {
                dirPic.mkdir();
            }

            // getName drops any directory parts from mFileName, e.g. "../x/a.jpg" becomes "a.jpg";
            // a null name becomes a file called "null".
            File picFile = new File(dirPic, new File(String.valueOf(mFileName)).getName());
            File picParent = picFile.getCanonicalFile().getParentFile();
            // Comparing canonical parents rejects a name that still resolves outside DCIM, such as
            // "..", and the IOException routes to the failure report.
            if (picParent == null || !picParent.equals(dirPic.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + mFileName);
            }

            // An existing file of the same name is not overwritten; the save is still reported as
            // a success.
            if (!picFile.exists()) {
                FileOutputStream stream = new FileOutputStream(picFile);
                try {
                    // Always encoded as JPEG at quality 100, whatever extension the name has.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                // For a new file the success toast comes from scanMediaFile after the scan
                // broadcast.
                scanMediaFile(application, picFile);
            }else {
                ServiceLocator.get(ToastService.class).show("保存成功");
            }
            // Reached for both new and existing files: type 1 with status 1.
            notifyJs(1, 1, "");
        }
        catch (IOException exp)
        {
            notifyJs(1, 0, "");
            ServiceLocator.get(ToastService.class).show("保存失败！");
        }
    }

    public final void showSaveDialog(Context context, Bitmap bitmap) {
        initAdapter(context);
        final Dialog dialog = new Dialog(context, R.style.custom_dlg);
        View view = View.inflate(context,R.layout.dialog_custom_layout, null);
        ListView listView = view.findViewById(R.id.lv_cutom_dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Position 1 exists only when the handler appended the QR entry.
                switch (position) {
                    case 0:
                        dialog.dismiss();
                        saveBitmap(bitmap);
                        break;
                    case 1:
                        // Status 1 with the text when a code was read, otherwise status 0 with
                        // null content, which JSONObject.put leaves out of the message.
                        if(!TextUtils.isEmpty(qrResult)){
                            notifyJs(2, 1, qrResult);
                         }else{
                            notifyJs(2, 0, qrResult);
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置对话框位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置横向全屏
        dialog.show();
        // Looked up after setContentView, so the button comes from the inflated layout.
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public final void scanMediaFile(Context application, File picFile) {
        // Posted to the main looper, where the toast is shown.
        new Handler(AMapAppGlobal.getMainLooper()).post(() -> {
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so
            // gallery apps list it.
            application.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
            ServiceLocator.get(ToastService.class).show("保存成功");
        });
    }

    public String decodeQrCode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // The UTF-8 hint sets how byte-mode text inside the code is read.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Result result = null;
        MultiFormatReader reader = new MultiFormatReader();
        // 设置解析配置参数
        reader.setHints(hints);
        // 开始对图像资源解码
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, e.g. a 1000 by 800 image needs 800,000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
        try {
            // decodeWithState uses the hints set above; a ReaderException means no code was found
            // and leads to a null return.
            result = reader.decodeWithState(binaryBitmap);
        } catch (ReaderException re) {
            ErrorReporter.report(re);
        } finally {
            // Clears the reader's state after every attempt, found or not.
            reader.reset();
        }
        return result != null ? result.getText() : null;
    }

    /**
     * Type 1 reports a save and type 2 a QR result, status is 1 or 0; the JSON carries
     * callbackInfo.value as "_action" and is passed to callJs with callbackInfo.label.
     */
    public void notifyJs(int type, int status, String content){
        if(jsMethods != null && callbackInfo != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("_action", callbackInfo.value);
                object.put("type", type);
                object.put("status", status);
                object.put("content", content);
                jsMethods.callJs(callbackInfo.label, object.toString());
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
        }
    }
}
