// Stand-in for ML Kit's barcode scanner (its model is native and not served): QR codes are found in
// the image's luminance by zxing's multi-QR reader; each gets the box around its finder points.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScanner {
    public final BarcodeScannerOptions options;
    public boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    /**
     * Scanning runs at once and the Task is already finished when returned, while ML Kit's process
     * returns a Task that completes later.
     */
    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return new Task<>(null, new IllegalStateException("Scanner is closed"));
        }
        List<Barcode> barcodes = new ArrayList<>();
        // Only QR codes are read here, by zxing, and the image rotation and zoom callback go
        // unused; ML Kit reads every format set in the options and honours the rotation.
        if ((options.formats & Barcode.FORMAT_QR_CODE) != 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.luminance, image.width, image.height,
                    0, 0, image.width, image.height, false);
            try {
                for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))) {
                    barcodes.add(new Barcode(box(result.getResultPoints()), result.getText()));
                }
            } catch (NotFoundException e) {
                // No code in this frame.
            }
        }
        return new Task<>(barcodes, null);
    }

    private static Rect box(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        Rect rect = new Rect((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
        for (ResultPoint p : points) {
            rect.union((int) p.getX(), (int) p.getY());
        }
        return rect;
    }

    public void close() {
        closed = true;
    }
}
