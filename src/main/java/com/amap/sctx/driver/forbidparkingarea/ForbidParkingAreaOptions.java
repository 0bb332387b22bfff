/*
 * Immutable style settings for no-parking overlays: line texture, width, colour and end marker
 * icon. The default constructor passes fixed values to the full constructor, with null for both
 * bitmaps.
 */
package com.amap.sctx.driver.forbidparkingarea;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * Style of the no-parking overlays: line texture, width (dp), colour and the end marker icon (no
 * icon, no markers).
 */
public class ForbidParkingAreaOptions {
    private final BitmapDescriptor customTexture;
    private final float width;
    private final int color;
    private final BitmapDescriptor customMarker;

    public ForbidParkingAreaOptions() {
        // Defaults: no custom texture, width 6, the colour literal below, and no marker icon.
        this(null, 6f, 0xFFE84B3C, null);
    }

    /**
     * Values are stored as given, without range or null checks.
     */
    public ForbidParkingAreaOptions(BitmapDescriptor customTexture, float width, int color, BitmapDescriptor customMarker) {
        this.customTexture = customTexture;
        this.width = width;
        this.color = color;
        this.customMarker = customMarker;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public float getWidth() {
        return width;
    }

    /**
     * The colour is an int in Android's packed ARGB form.
     */
    public int getColor() {
        return color;
    }

    public BitmapDescriptor getCustomMarker() {
        return customMarker;
    }
}
