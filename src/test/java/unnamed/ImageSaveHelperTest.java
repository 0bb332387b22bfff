/*
 * Drives ImageSaveHelper through a MultiTabWebView bridge and checks the JavaScript it evaluates
 * in the page. The first test encodes a QR code into a PNG data URI and loads it. It then waits
 * for the image menu, picks the second entry and expects the decoded text to be passed to the
 * page's callback. The second test saves a blank bitmap and expects a save report plus the success
 * toast. In both tests the callback's label names the page function, and its value comes back as
 * _action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.autonavi.minimap.common.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.widget.webview.MultiTabWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** A web image's menu reads the QR code in it and saves it to the gallery, answering the page. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveHelperTest {

    /**
     * Native graphics only here, where the QR image is drawn pixel by pixel, compressed to PNG and
     * decoded again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageMenuReadsQrCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The matrix has the same 200x200 size as the bitmap, so each matrix cell maps to exactly
        // one pixel.
        BitMatrix matrix = new QRCodeWriter().encode("https://m.example.com/pay?id=7", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set cells become opaque black and the rest opaque white, which gives the
                // contrast a QR reader looks for.
                qr.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);

        MultiTabWebView web = new MultiTabWebView(activity);
        TextInfo callback = new TextInfo();
        callback.label = "onImage";
        callback.value = "img1";
        // The helper is a singleton, so each test replaces its bridge and callback with setBridge.
        ImageSaveHelper helper = ImageSaveHelper.getInstance();
        helper.setBridge(new JavaScriptMethods(null, web, new JsUrlHandler()), callback);
        // NO_WRAP keeps the base64 on one line, so the data URI contains no line breaks.
        helper.loadImageAsync(activity, "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        Dialog dialog = null;
        // Loading is asynchronous, so the test polls for the menu dialog for up to about 30
        // seconds, idling the main looper each round.
        for (int i = 0; i < 1500 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }

        ListView menu = dialog.findViewById(R.id.lv_cutom_dialog);
        // The menu has two entries; position 1 is the one that reads the QR code.
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // type 2 marks the QR result; content holds the encoded text with its slashes written as
        // \/ in the evaluated JSON.
        assertEquals("onImage({\"_action\":\"img1\",\"type\":2,\"status\":1,\"content\":\"https:\\/\\/m.example.com\\/pay?id=7\"})",
                shadowOf(web.getCurrentWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void savedImageIsReportedToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiTabWebView web = new MultiTabWebView(activity);
        TextInfo callback = new TextInfo();
        callback.label = "onImage";
        callback.value = "img2";
        ImageSaveHelper helper = ImageSaveHelper.getInstance();
        helper.setBridge(new JavaScriptMethods(null, web, new JsUrlHandler()), callback);
        // saveBitmap is called directly, so no dialog is involved, and one looper pass delivers
        // the report.
        helper.saveBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onImage({\"_action\":\"img2\",\"type\":1,\"status\":1,\"content\":\"\"})",
                shadowOf(web.getCurrentWebView()).getLastEvaluatedJavascript());
        // The toast shows a custom view, so its text is read from that view's text_toast child.
        assertEquals("保存成功", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(com.valdevia.toast.core.R.id.text_toast)).getText().toString());
    }
}
