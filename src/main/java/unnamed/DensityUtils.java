package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 与分辨率相关的工具类
 */
public class DensityUtils {

    /**
     * 单位为dp的数值转换成像素px值
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx( float dpValue) {

        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to nearest, using system density: 10 dp at 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The same conversion at the density of the given context's display.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
