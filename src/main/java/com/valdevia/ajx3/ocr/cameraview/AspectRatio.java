/*
 * Compares ratios by cross-multiplying, so 4:3 equals 8:6, and hashes the float quotient so equal
 * ratios share a hash.
 */
package com.valdevia.ajx3.ocr.cameraview;

/**
 * A width:height ratio of a camera picture, such as 4:3.
 */
public class AspectRatio {
    public final int x;
    public final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x * y == x * ((AspectRatio) o).y;
    }

    @Override
    public int hashCode() {
        // A y of zero gives Infinity or NaN here, not an exception.
        return Float.floatToIntBits(x / (float) y);
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
