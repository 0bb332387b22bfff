// Stand-in for the script engine's status-bar helper (AJX3): hands on to Android's window flags.
package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ImmersiveStatusBarUtil {
    private static boolean supported;
    private static boolean lightMode;

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isDeviceSupportImmersive() {
        return supported;
    }

    public static void updateSupportFlag(boolean support) {
        supported = support;
    }

    public static void setStatusBarDarkMode(Activity activity, int color) {
        apply(activity, color, false);
    }

    public static void setStatusBarLightMode(Activity activity, int color) {
        apply(activity, color, true);
    }

    public static void onActivityFocused(Activity activity) {
        if (supported) {
            apply(activity, activity.getWindow().getStatusBarColor(), lightMode);
        }
    }

    private static void apply(Activity activity, int color, boolean light) {
        if (!supported) {
            return;
        }
        lightMode = light;
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
