/*
 * Runs each CameraX frame through an ML Kit scanner limited to QR codes, and decides when a set of
 * detections is stable enough to report. analyze converts the frame and hands the results to
 * handleBarcodes on analysisExecutor. handleBarcodes reports once the code count has held for over
 * 200 ms, or once a full second has passed since the first detection. notifyListener turns the
 * frame into a Bitmap and posts it with the barcodes to the main thread, and release stops further
 * scanning. setExecutor must be called before frames arrive, since both task listeners run on that
 * executor.
 */
package com.valdevia.multiscan.analyser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.Executor;

import unnamed.BarcodeResultListener;
import unnamed.ErrorReporter;
import unnamed.ImageConverter;

public class BarcodeAnalyser implements ImageAnalysis.Analyzer {

    public final BarcodeScanner scanner;
    public BarcodeResultListener resultListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The timing fields below are volatile so that writes made in the executor's callbacks are
     * seen by other threads, such as a caller of setScanEnabled.
     */
    public Executor analysisExecutor;
    // 上次识别到的码的数量
    public volatile int lastBarcodeCount;
    // 上次时间戳改变的时间
    public volatile long lastChangeTime;
    // 第一次识别到码的时间戳
    public volatile long firstDetectTime;
    // 是否启用扫码
    public volatile boolean scanEnabled = true;

    /**
     * Restricts detection to QR codes. Zoom suggestions are configured only when a callback is
     * given, so passing null turns them off.
     */
    public BarcodeAnalyser(ZoomSuggestionOptions.ZoomCallback zoomCallback) {
        BarcodeScannerOptions.Builder optionBuilder = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE);
        if (zoomCallback != null) {
            optionBuilder.setZoomSuggestionOptions(new ZoomSuggestionOptions.Builder(zoomCallback).build());
        }
        BarcodeScannerOptions options = optionBuilder.build();
        scanner = BarcodeScanning.getClient(options);
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        try {
            // image可能为空，做一下判断
            Image mediaImage = imageProxy.getImage();
            // Each early exit closes the proxy itself, because CameraX does not deliver further
            // frames to the analyzer until the current one is closed.
            if (mediaImage == null) {
                imageProxy.close();
                return;
            }
            // 将image转变为InputImage
            InputImage inputImage = InputImage.fromMediaImage(
                    mediaImage, imageProxy.getImageInfo().getRotationDegrees()
            );
            // The proxy must stay open while the asynchronous task runs, because handleBarcodes
            // may convert it to a Bitmap. It is closed in the completion listener, which fires on
            // both success and failure.
            scanner.process(inputImage)
                    .addOnSuccessListener(analysisExecutor, barcodeList -> {
                        handleBarcodes(imageProxy, barcodeList);
                    })
                    .addOnCompleteListener(analysisExecutor, task -> {
                        imageProxy.close(); // 需要close掉
                    });
        } catch (Exception e) {
            // If conversion or submission throws, no task listener exists to close the frame, so
            // it is closed here after reporting.
            ErrorReporter.report(e);
            imageProxy.close();
        }
    }

    /**
     * Delivers once, when the count is stable or time runs out. For example, the first detection
     * is 2 codes at t=0; lastChangeTime is still 0, so the 200 ms check passes, the count differs
     * from 0, and t=0 and 2 are recorded. Frames before t=200 are skipped. A frame at t=250 that
     * still shows 2 codes is delivered, while 3 codes would restart the wait. After t=1000, any
     * non-empty frame is delivered.
     */
    private void handleBarcodes(ImageProxy proxy, List<Barcode> barcodeList) {
        if (barcodeList.isEmpty() || !scanEnabled) {
            return;
        }
        // 首次检测码时间
        if (firstDetectTime == 0) {
            firstDetectTime = SystemClock.elapsedRealtime();
        }
        // 1s强制返回
        if (SystemClock.elapsedRealtime() - firstDetectTime > 1000L) {
            // release runs before notifying, so scanEnabled is already false and later frames
            // return at the first check.
            release();
            notifyListener(proxy, barcodeList);
            return;
        }
        // 距上次记录超过200ms时，判断码值数量是否改变
        if (SystemClock.elapsedRealtime() - lastChangeTime > 200L) {
            // 码数量改变，记录时间和数量，继续扫码来判断
            if (lastBarcodeCount != barcodeList.size()) {
                lastChangeTime = SystemClock.elapsedRealtime();
                lastBarcodeCount = barcodeList.size();
                return;
            }
            release();
            notifyListener(proxy, barcodeList);
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    public final void notifyListener(ImageProxy proxy, List<Barcode> barcodeList) {
        if (resultListener == null) {
            return;
        }
        Bitmap bitmap = ImageConverter.toBitmap(proxy);
        if (bitmap == null) {
            return;
        }
        // 通过主线程handler回调出去
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onResult(bitmap, barcodeList);
            }
        });
    }

    public void setResultListener(BarcodeResultListener listener) {
        resultListener = listener;
    }

    /**
     * Clears scanEnabled before closing the scanner, so handleBarcodes stops delivering.
     */
    public final void release() {
        scanEnabled = false;
        scanner.close();
    }

    public void setExecutor(Executor executor) {
        analysisExecutor = executor;
    }

    /**
     * Only gates handleBarcodes; it does not reopen a scanner that release has closed.
     */
    public void setScanEnabled(boolean enable) {
        scanEnabled = enable;
    }
}
