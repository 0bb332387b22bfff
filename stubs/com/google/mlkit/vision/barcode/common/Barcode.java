// Stand-in for ML Kit's barcode (not on Maven Central): a detected code's box and text.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final Rect boundingBox;
    private final String displayValue;

    public Barcode(Rect boundingBox, String displayValue) {
        this.boundingBox = boundingBox;
        this.displayValue = displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
