package unnamed;

import android.content.Context;

/**
 * What counts as a screenshot: an image whose path names one of the keywords, added within the window.
 */
public class ScreenshotConfig {
    public final String[] keywords = {"screenshot", "screen_shot", "screencapture", "截屏"};
    public final long windowMillis = 10_000;

    public static ScreenshotConfig create(Context context) {
        return new ScreenshotConfig();
    }
}
