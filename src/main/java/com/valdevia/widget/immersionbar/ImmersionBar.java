/*
 * Settings chained on the instance from with() reach the window only when init() runs. init()
 * reads the decor view's current system-UI flags, sets or clears two of them and writes the result
 * back, so any other flags already set are kept. Setter calls made after init() take effect only
 * when init() is called again.
 */
package com.valdevia.widget.immersionbar;

import android.app.Activity;
import android.view.View;

/**
 * Sets an activity's system bars: dark or light status-bar icons, and whether the navigation bar
 * is drawn over; applied by init().
 */
public class ImmersionBar {
    public final Activity activity;
    public boolean darkFont;
    public boolean navigationBarEnabled = true;

    public ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        this.navigationBarEnabled = enable;
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag asks for dark icons, so darkFont true sets it and false clears
        // only that bit.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = navigationBarEnabled ? flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);
    }
}
