package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Told the frame and the codes found in it once a scan settles.
 */
public interface BarcodeResultListener {
    void onResult(Bitmap bitmap, List<Barcode> barcodes);
}
