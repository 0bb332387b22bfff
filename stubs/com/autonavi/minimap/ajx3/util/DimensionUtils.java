// Stand-in for the script engine's unit helper (AJX3): a page's standard unit is taken as one dp.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public class DimensionUtils {
    public static int standardUnitToPixel(float value) {
        return Math.round(standardUnitToPixelPrecise(value));
    }

    public static float standardUnitToPixelPrecise(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dipToPixel(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
