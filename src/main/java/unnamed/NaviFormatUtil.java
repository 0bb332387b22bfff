package unnamed;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Display texts of navigation distances and times.
 */
public class NaviFormatUtil {
    /** A step's distance: metres below 1 km (to 10 m from 100 m up), else km with one decimal. */
    public static String formatDistance(int meters) {
        if (meters < 100) {
            return meters + "米";
        }
        if (meters < 1000) {
            return (meters / 10 * 10) + "米";
        }
        return formatRouteDistance(meters);
    }

    /** A route's distance: metres below 1 km, else km with one decimal (no ".0"). */
    public static String formatRouteDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        String km = String.format(Locale.US, "%.1f", meters / 1000.0);
        return (km.endsWith(".0") ? km.substring(0, km.length() - 2) : km) + "公里";
    }

    /** Seconds as "N分钟" (rounded up, at least 1) or "N小时M分钟". */
    public static String formatTime(int seconds) {
        int minutes = Math.max(1, (seconds + 59) / 60);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
    }

    /** The short form shown beside hours: "1小时5分钟" reads "1小时5分". */
    public static String formatTimeText(String time) {
        return time.contains("小时") ? time.replace("分钟", "分") : time;
    }

    public static int dpToPx(Activity activity, int dp) {
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
