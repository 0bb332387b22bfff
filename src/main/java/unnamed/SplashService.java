/*
 * Shows the app's icon centered in the given layout and makes the layout visible. After SHOW_MS it
 * removes the icon and hides the layout again.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Shows the app's splash (its icon) over the main screen while it starts, for SHOW_MS.
 */
@RouterService(interfaces = {SplashService.class}, singleton = true)
public class SplashService {
    public static final long SHOW_MS = 1500;

    public void showSplash(FrameLayout layout) {
        ImageView icon = new ImageView(layout.getContext());
        icon.setImageDrawable(layout.getContext().getApplicationInfo().loadIcon(layout.getContext().getPackageManager()));
        // -2 is WRAP_CONTENT for both width and height, so the icon keeps its own size.
        layout.addView(icon, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        layout.setVisibility(View.VISIBLE);
        // The delayed task runs on the layout's UI thread. Calling this twice adds two icons, and
        // each is removed by its own task.
        layout.postDelayed(() -> {
            layout.removeView(icon);
            layout.setVisibility(View.GONE);
        }, SHOW_MS);
    }
}
