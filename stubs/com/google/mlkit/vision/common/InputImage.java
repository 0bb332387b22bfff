// Stand-in for ML Kit's input image: the luminance (Y plane) of a camera frame and its rotation.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    public final byte[] luminance;
    public final int width;
    public final int height;
    public final int rotationDegrees;

    private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Copies only the first plane and takes any rotation; ML Kit rejects rotations other than 0,
     * 90, 180 and 270.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                y[row * w + col] = buffer.get(row * plane.getRowStride() + col * plane.getPixelStride());
            }
        }
        return new InputImage(y, w, h, rotationDegrees);
    }
}
