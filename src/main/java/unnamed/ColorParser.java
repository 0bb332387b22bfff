package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorParser {
    /**
     * "#RRGGBB" or "#AARRGGBB"; a missing value is transparent.
     */
    public static int parseColor(String value) {
        return TextUtils.isEmpty(value) ? Color.TRANSPARENT : Color.parseColor(value);
    }

    /** The value, else the fallback colour when the value is missing or not a colour. */
    public static int parseColor(String value, String fallback) {
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.parseColor(fallback);
        }
    }
}
