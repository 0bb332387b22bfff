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
}
