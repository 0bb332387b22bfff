/*
 * Synthetic camera frames carrying a QR code drive BarcodeAnalyser, and the reported result feeds
 * ScanResultPointView. Frame renders a ZXing QR matrix as a YUV_420_888 image: the luma is black
 * or white per pixel and both chroma planes are a flat 128. proxy() wraps a frame as a CameraX
 * ImageProxy whose close() records the frame in a list. The test runs analysis on the calling
 * thread with Robolectric's shadow clock. It checks that two frames 300 ms apart with the same
 * count give one report and that every proxy is closed. The reported bitmap and barcodes then go
 * to the result view, where the marker's size and click are checked.
 */
package com.valdevia.multiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdevia.multiscan.analyser.BarcodeAnalyser;
import com.valdevia.multiscan.view.ScanResultPointView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DensityUtils;

/** QR codes found in camera frames settle into one result; the result view marks and reports them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** A grey YUV_420_888 camera frame showing a QR code of the text. */
    public static class Frame extends Image {
        /**
         * Width of the encoded matrix, which is also the height. It is at least the 200 requested
         * from QRCodeWriter.
         */
        final int size;
        final Plane[] planes;
        boolean closed;

        public Frame(String text) throws Exception {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            size = matrix.getWidth();
            byte[] y = new byte[size * size];
            for (int i = 0; i < y.length; i++) {
                // The Y plane is row-major: index i is column i % size and row i / size. A set
                // module becomes 0 (dark), anything else 255.
                y[i] = (byte) (matrix.get(i % size, i / size) ? 0 : 255);
            }
            // Chroma is subsampled in both directions, so each plane holds (size/2)² bytes: 10000
            // for size 200. A value of 128 adds no colour, giving a grey image.
            byte[] chroma = new byte[size * size / 4];
            Arrays.fill(chroma, (byte) 128);
            // The luma row stride is size and the chroma row stride is size/2, all with pixel
            // stride 1. The V plane gets its own copy of the array.
            planes = new Plane[]{plane(y, size, 1), plane(chroma, size / 2, 1), plane(chroma.clone(), size / 2, 1)};
        }

        static Plane plane(byte[] data, int rowStride, int pixelStride) {
            return new Plane() {
                public int getRowStride() {
                    return rowStride;
                }

                public int getPixelStride() {
                    return pixelStride;
                }

                public ByteBuffer getBuffer() {
                    // A new wrapping buffer on each call starts at position 0, so every read of a
                    // plane begins at its first byte.
                    return ByteBuffer.wrap(data);
                }
            };
        }

        public int getFormat() {
            return android.graphics.ImageFormat.YUV_420_888;
        }

        public int getWidth() {
            return size;
        }

        public int getHeight() {
            return size;
        }

        public long getTimestamp() {
            return 0;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        public Plane[] getPlanes() {
            return planes;
        }

        public void close() {
            closed = true;
        }
    }

    /**
     * The analyser is expected to close each proxy. Closing adds the frame to the list, also for a
     * null frame, which is how the test counts closes.
     */
    static ImageProxy proxy(Frame frame, List<Frame> closed) {
        return new ImageProxy() {
            public Image getImage() {
                return frame;
            }

            public ImageInfo getImageInfo() {
                return () -> 0;
            }

            public void close() {
                closed.add(frame);
            }
        };
    }

    @Test
    public void stableCodeIsReportedOnceAndItsMarkerReportsItsValue() throws Exception {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<List<Barcode>> reports = new ArrayList<>();
        List<Frame> closed = new ArrayList<>();
        BarcodeAnalyser analyser = new BarcodeAnalyser(null);
        // Runnable::run makes analysis run synchronously, so each analyze() has finished when it
        // returns.
        analyser.setExecutor(Runnable::run);
        analyser.setResultListener((bitmap, barcodes) -> {
            bitmaps.add(bitmap);
            reports.add(barcodes);
        });

        // The first frame with a code only records the count; one 300 ms later with the same count reports.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The clock is moved first, and the 300 ms gap before the second frame is then exact.
        analyser.analyze(proxy(new Frame("order:42"), closed));
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        analyser.analyze(proxy(new Frame("order:42"), closed));
        // A third frame with the same code after the report adds no second report.
        analyser.analyze(proxy(new Frame("order:42"), closed));
        // The result listener is reached through the main looper, so it must be idled before the
        // reports are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        assertEquals("order:42", reports.get(0).get(0).getDisplayValue());
        // Every frame is closed, also the one after the scanner was released and one without an image.
        analyser.analyze(proxy(null, closed));
        // Three frames with a code plus the one without an image make 4 closes.
        assertEquals(4, closed.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResultPointView view = new ScanResultPointView(activity);
        List<String> clicked = new ArrayList<>();
        view.setOnResultPointClickListener(new ScanResultPointView.ResultPointListener() {
            public void onResultClick(String displayValue) {
                clicked.add(displayValue);
            }

            public void onNoResults() {
                clicked.add("none");
            }

            public void onClearPoints() {
            }
        });
        Bitmap frame = bitmaps.get(0);
        // The view gets the reported barcodes together with the bitmap and that bitmap's own size.
        view.setResults(reports.get(0), frame, new Size(frame.getWidth(), frame.getHeight()));

        assertEquals(View.VISIBLE, view.resultContainer.getVisibility());
        View marker = view.resultContainer.getChildAt(0).findViewById(com.autonavi.minimap.common.R.id.iv_point_bg);
        // Without a config the default marker is 40 dp.
        assertEquals(DensityUtils.dpToPx(40), marker.getLayoutParams().width);
        // Clicking the marker calls onResultClick with the barcode's display value.
        marker.performClick();
        assertEquals(List.of("order:42"), clicked);
    }
}
